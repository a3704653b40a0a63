package com.pelmebex.lib;

/**
 * Visits the listeners of a {@link ListenerGroup}; returning true stops the iteration.
 */
public interface IterateCallback {

    boolean onIterate(String key, Listener listener);
}
