/*
 * Routes every broadcast this receiver handles into a single static MapDispatcher keyed by
 * strings. Listeners registered with putListener are therefore shared by all instances of this
 * class. A broadcast reaches onBroadcastReceived only after HandlerBroadcastReceiver has passed it
 * back through its Handler, and it is then wrapped in a Broadcast that carries the context and the
 * intent together.
 */
package com.pelmebex.lib.broadcast.receiver;

import android.content.Context;
import android.content.Intent;

import com.pelmebex.lib.data.map.MapDispatcher;

public class DispatchableBroadcastReceiver extends HandlerBroadcastReceiver{

    /**
     * Static, so every receiver instance and all the static helpers work on the same
     * key-to-listener map.
     */
    private static final MapDispatcher<String, Broadcast> mDispatcher = new MapDispatcher<String, Broadcast>();

    @Override
    protected void onBroadcastReceived(Context context, Intent intent) {
        if (mDispatcher != null) {
            mDispatcher.post(new Broadcast(context, intent));
        }
    }

    public static boolean delete(String key) {
        boolean isDeleted = false;
        if (mDispatcher != null) {
            isDeleted = mDispatcher.deleteWithKey(key);
        }
        return isDeleted;
    }

    /**
     * The result is whatever MapDispatcher.put returns for this key and listener.
     */
    public static boolean putListener(String key
            , OnBroadcastReceivedListener listener) {
        boolean isPuted = false;
        if (mDispatcher != null) {
            isPuted = mDispatcher.put(key, listener);
        }
        return isPuted;
    }

    public static boolean isExist(String key) {
        boolean isExist = false;
        if (mDispatcher != null) {
            isExist = mDispatcher.isExistKey(key);
        }
        return isExist;
    }

    /**
     * Immutable pair of the context and intent of one received broadcast. It is built only inside
     * this class, because the constructor is package-private.
     */
    public static class Broadcast {
        public final Context mContext;
        public final Intent mIntent;
        Broadcast(Context context, Intent intent) {
            mContext = context;
            mIntent = intent;
        }
    }

    public interface OnBroadcastReceivedListener extends MapDispatcher.Dispatchable<Broadcast> {}
}
