/*
 * Checks whether the caller is running on the main thread.
 */
package com.pelmebex.lib.util;

import android.os.Looper;

/**
 * 线程方面的实用方法。
 */
public class ThreadUtil {
    /**
     * 当前调用线程是否为UI线程。
     * @return 为真则调用者线程为UI线程。
     */
    public static boolean isUiThread() {
        final Looper uiLooper = Looper.getMainLooper();
        final Looper myLooper = Looper.myLooper();
        // A thread with no Looper gets null from myLooper, so this returns false.
        return myLooper == uiLooper;
    }
}
