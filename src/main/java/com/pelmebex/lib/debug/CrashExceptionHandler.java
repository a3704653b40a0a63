/*
 * Installs itself as the process-wide default uncaught-exception handler. It logs each crash and
 * passes it to an optional listener. Static helpers schedule a Service restart through
 * AlarmManager and kill the current process, so a listener can restart the service and exit from
 * inside the crash callback. start and stop only act when this instance's ownership of the default
 * slot allows it.
 */
package com.pelmebex.lib.debug;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.pelmebex.lib.manager.GlobalManager;
import com.pelmebex.lib.util.ExceptionUtil;

public class CrashExceptionHandler implements Thread.UncaughtExceptionHandler, GlobalManager.Global {
    private final Application mApplication;

    /**
     * 崩溃回调
     */
    private OnCrashExceptionListener mListener;

    public CrashExceptionHandler(Application application) {
        this(application, null, false);
    }

    public CrashExceptionHandler(Application application, OnCrashExceptionListener listener, boolean autoStart) {
        this.mApplication = application;
        // In both branches the listener is stored; autoStart only decides whether the handler is
        // also installed now.
        if (autoStart) {
            start(listener);
        } else {
            this.mListener = listener;
        }
    }

    public boolean start(OnCrashExceptionListener listener) {
        // Only a repeat install of this same instance is refused. A different existing default
        // handler is replaced and is not called afterwards.
        if (isCurrentHandler(this)) {
            //已经设置过了.
            return false;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
        // A null argument keeps the listener set earlier, for example through the constructor.
        this.mListener = listener == null ? this.mListener : listener;
        return true;
    }

    public boolean stop() {
        if (isCurrentHandler(this)) {
            // The default is cleared only when this instance owns it, so stopping never removes
            // another handler.
            Thread.setDefaultUncaughtExceptionHandler(null);
            return true;
        }
        return false;
    }


    public static boolean isCurrentHandler(Thread.UncaughtExceptionHandler handler) {
        Thread.UncaughtExceptionHandler defaultHandler = getDefaultUncaughtExceptionHandler();
        // Identity comparison, so an equal but distinct handler does not count.
        return handler != null
                && defaultHandler != null
                && handler == defaultHandler;
    }

    public static Thread.UncaughtExceptionHandler getDefaultUncaughtExceptionHandler() {
        return Thread.getDefaultUncaughtExceptionHandler();
    }


    public <T extends Service> boolean killAppAndRestartService(Class<T> t, long duration) {
        if (mApplication == null || t == null) {
            //参数不合法.
            return false;
        }
        return killAppAndRestartService(mApplication, t, duration);
    }

    public <T extends Service> boolean restartService(Class<T> t, long duration) {
        if (mApplication == null || t == null) {
            //参数不合法.
            return false;
        }
        return restartService(mApplication, t, duration);
    }

    public static <T extends Service> boolean killAppAndRestartService(Context context, Class<T> t, long duration) {
        if (context == null || t == null) {
            //参数不合法.
            return false;
        }
        String service = String.valueOf(t);
        Debug.W(CrashExceptionHandler.class, "Kill app and set restart alarm for service." + "service=" + service);
        // The alarm must be set before killApp, because the process ends there and nothing after
        // it runs.
        restartService(context, t, duration);
        killApp();
        return true;
    }

    public static <T extends Service> boolean restartService(Context context, Class<T> t, long duration) {
        if (context == null || t == null) {
            //参数不合法.
            return false;
        }
        String service = String.valueOf(t);
        Debug.W(CrashExceptionHandler.class, "set restart alarm for service." + "service=" + service);
        Intent intent = new Intent(context, t);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the matching PendingIntent for the same
        // service class. Setting an alarm with it again replaces the earlier alarm rather than
        // adding one.
        PendingIntent restartIntent = PendingIntent.getService(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // A non-positive delay falls back to one second. Example: duration 0 fires at now+1000 ms,
        // duration 5000 at now+5000 ms.
        long wakeTime = System.currentTimeMillis() + (duration <= 0 ? 1000L : duration);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake a sleeping device.
        mgr.set(AlarmManager.RTC, wakeTime, restartIntent);
        return true;
    }

    public static boolean killApp() {
        //退出程序
        Debug.W(CrashExceptionHandler.class, "exit current process.");
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
        return true;
    }

    public void setOnCrashExceptionListener(OnCrashExceptionListener listener) {
        this.mListener = listener;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Debug.E(getClass(), "Crash handler hand one uncaught exception." + throwable.toString()
                + " \n"
                + ExceptionUtil.getExceptionStackTrace(throwable));
        throwable.printStackTrace();
        // The handler itself neither ends the process nor forwards to the previous handler. Any
        // exit or restart is left to the listener, which gets this instance so it can call the
        // kill and restart helpers.
        if (this.mListener != null) {
            this.mListener.onCreashException(thread, throwable, this);
        }
    }

    public interface OnCrashExceptionListener {
        void onCreashException(Thread t, Throwable e, CrashExceptionHandler handler);
    }
}
