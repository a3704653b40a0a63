/*
 * Takes each broadcast in onReceive, wraps its context and intent in a Broadcast object, and posts
 * it as a Handler message. The handler callback later unwraps it and calls onBroadcastReceive, so
 * subclasses handle broadcasts in a later message on the handler's looper rather than inside
 * onReceive, which is final.
 */
package com.pelmebex.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class HandlerBroadcastReceiver extends BroadcastReceiver {

    /**
     * Handler(Callback) binds to the creating thread's Looper, so construct this receiver on a
     * looper thread.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            final Object obj = msg != null ? msg.obj : null;
            // Messages whose obj is not a Broadcast are dropped, yet still reported as handled.
            final Broadcast broadcast = (obj != null && obj instanceof Broadcast) ? (Broadcast) obj
                    : null;
            if (broadcast != null) {
                onBroadcastReceive(broadcast.mContext, broadcast.mIntent);
            }
            return true;
        }
    });

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (mHandler != null) {
            mHandler.obtainMessage(
                    0,
                    new Broadcast(context, intent)
            ).sendToTarget();
        }
    }

    private class Broadcast {

        private final Context mContext;
        private final Intent mIntent;

        protected Broadcast(Context context, Intent intent) {
            mContext = context;
            mIntent = intent;
        }
    }

    /**
     * Override point; the default ignores the broadcast.
     */
    protected void onBroadcastReceive(Context context, Intent intent) {}
}
