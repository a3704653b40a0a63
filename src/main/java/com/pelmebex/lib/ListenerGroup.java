package com.pelmebex.lib;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keyed listener registry. Adding a listener under an existing key replaces the old one.
 */
public class ListenerGroup {

    private final Map<String, Listener> mListeners = new LinkedHashMap<String, Listener>();

    public boolean addListener(String key, Listener listener) {
        if (key == null || listener == null) {
            return false;
        }
        synchronized (mListeners) {
            mListeners.put(key, listener);
        }
        onListenerAdded(key, listener);
        return true;
    }

    public Listener removeListener(String key) {
        if (key == null) {
            return null;
        }
        synchronized (mListeners) {
            return mListeners.remove(key);
        }
    }

    public int size() {
        synchronized (mListeners) {
            return mListeners.size();
        }
    }

    /**
     * Visits a snapshot in insertion order, so the callback may add or remove listeners.
     */
    public void iterate(IterateCallback callback) {
        if (callback == null) {
            return;
        }
        final List<Map.Entry<String, Listener>> entries;
        synchronized (mListeners) {
            entries = new ArrayList<Map.Entry<String, Listener>>(mListeners.entrySet());
        }
        for (Map.Entry<String, Listener> entry : entries) {
            if (callback.onIterate(entry.getKey(), entry.getValue())) {
                break;
            }
        }
    }

    /**
     * Called after a listener was added.
     */
    protected void onListenerAdded(String key, Listener listener) {
    }
}
