/*
 * Thin wrappers over android.util.Log; only debug output follows LogManager.IS_DEBUG_MODE, while
 * errors always print. String.valueOf prints a null message as the text null.
 */
package com.zalvotia.kidbook.utils;

import android.util.Log;

/**
 * Log helpers over android.util.Log; debug lines follow LogManager.IS_DEBUG_MODE.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        if (LogManager.IS_DEBUG_MODE) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Exception e) {
        Log.e(tag, String.valueOf(msg), e);
    }
}
