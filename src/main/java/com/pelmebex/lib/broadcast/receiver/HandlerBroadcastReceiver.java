/*
 * Defers broadcast handling. onReceive packs the context and intent into a Message for an instance
 * Handler. When the Handler processes that message, the subclass hook onBroadcastReceived runs
 * first and then every listener still alive in a static list shared across all instances.
 * Listeners are held through weak references, so a caller must keep its own strong reference for
 * as long as it wants callbacks. Because the work goes through the message queue, the hook runs
 * after onReceive has returned, not inside it.
 */
package com.pelmebex.lib.broadcast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class HandlerBroadcastReceiver extends BroadcastReceiver {

    /**
     * Static and weakly referenced. Entries whose listener has been garbage collected stay in the
     * list and are skipped when listeners are notified.
     */
    private static final List<WeakReference<OnBroadcastReceivedListener>> mBroadcastReceivedListeners
            = new ArrayList<WeakReference<OnBroadcastReceivedListener>>();
    /**
     * Created without an explicit Looper, so it binds to the looper of the thread that constructs
     * the receiver. That thread must have a looper.
     */
    protected final Handler mHander = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Unpacks what fillBroadcast stored: the context as message.obj and the intent under
            // KEY_INTENT in the data bundle. Either one falls back to null if it is absent.
            Context broadcastContext = message != null && message.obj != null
                    && (message.obj instanceof Context) ? (Context) message.obj : null;
            Bundle argument = message != null ? message.getData() : null;
            Intent broadcastIntent = argument != null ? argument.getParcelable(KEY_INTENT)
                    : null;
            onBroadcastReceived(broadcastContext, broadcastIntent);
            notifyBroadcastReceivedListeners(broadcastContext, broadcastIntent);
            return true;
        }
    });

    @Override
    public void onReceive(Context context, Intent intent) {
        fillBroadcast(context, intent);
    }

    private static final String KEY_INTENT = "intent";

    /**
     * Ignores a null context or intent and returns false. Otherwise it queues a message with what
     * 0, carrying the context as obj and the intent in a Bundle. It is final, so subclasses cannot
     * bypass the handler path.
     */
    final public boolean fillBroadcast(Context context, Intent intent) {
        boolean isFilled = false;
        if (context != null && intent != null) {
            Message message = mHander.obtainMessage(0, context);
            Bundle argument = new Bundle();
            argument.putParcelable(KEY_INTENT, intent);
            message.setData(argument);
            message.sendToTarget();
            isFilled = true;
        }
        return isFilled;
    }

    protected abstract void onBroadcastReceived(Context context, Intent announceIntent);

    /**
     * Adds a weak reference on every call without checking for duplicates, so a listener added
     * twice is notified twice.
     */
    public boolean addListener(OnBroadcastReceivedListener listener) {
        boolean isAdded = false;
        if (listener != null && mBroadcastReceivedListeners != null) {
            mBroadcastReceivedListeners.add(new WeakReference<OnBroadcastReceivedListener>(listener));
            isAdded = true;
        }
        return isAdded;
    }

    private void notifyBroadcastReceivedListeners(Context context, Intent announceIntent) {
        int size = mBroadcastReceivedListeners != null ? mBroadcastReceivedListeners.size() : 0;
        // The size is read once before the loop, so listeners added while the loop runs are not
        // notified until the next broadcast.
        for (int i=0;i<size;i++) {
            WeakReference<OnBroadcastReceivedListener> listenerReference
                    = mBroadcastReceivedListeners.get(i);
            OnBroadcastReceivedListener listener = listenerReference != null
                    ? listenerReference.get() : null;
            if (listener != null) {
                listener.onBroadcastReceived(context, announceIntent);
            }
        }
    }

    public interface OnBroadcastReceivedListener {
        void onBroadcastReceived(Context context, Intent announceIntent);
    }
}
