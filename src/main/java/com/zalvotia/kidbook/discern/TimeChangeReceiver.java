/*
 * doRegister(true, ...) subscribes to minute ticks and time and zone changes and reports the
 * current state at once; each broadcast then reports again. doRegister(false, ...) unregisters.
 * The registered flag makes repeated calls with the same request do nothing more than replace the
 * listener.
 */
package com.zalvotia.kidbook.discern;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Calendar;

/**
 * Follows the clock (minute ticks and time changes) and tells the listener whether it is day
 * time, from 6:00 to 18:00.
 */
public class TimeChangeReceiver extends BroadcastReceiver {

    private final Context context;
    private ITimeListener listener;
    private boolean registered;

    public TimeChangeReceiver(Context context, ITimeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The listener is replaced even when the registration state does not change.
     */
    public void doRegister(boolean register, ITimeListener listener) {
        this.listener = listener;
        if (register && !registered) {
            IntentFilter filter = new IntentFilter();
            // Minute ticks reach only receivers registered in code, which is why this receiver
            // registers itself.
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            context.registerReceiver(this, filter);
            registered = true;
            if (listener != null) {
                listener.onTimeChange(isDaytime());
            }
        } else if (!register && registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    /**
     * Uses the device's default time zone: 17:59 gives hour 17 and true, 18:00 gives false, 5:59
     * gives false.
     */
    public boolean isDaytime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 6 && hour < 18;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onTimeChange(isDaytime());
        }
    }
}
