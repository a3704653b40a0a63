package com.zalvotia.kidbook.utils;

/**
 * Filters repeated taps: a second click within INTERVAL ms of the last accepted one is fast.
 */
public class ClickHelper {

    private static final long INTERVAL = 500;
    private static long lastClickTime;

    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
