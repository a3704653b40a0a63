package com.pelmebex.lib;

/**
 * Marker type of the listeners a {@link ListenerGroup} holds.
 */
public interface Listener {
}
