package com.zalvotia.kidbook.utils;

import android.util.Log;

/**
 * Log facade over android.util.Log; debug and info lines only while IS_DEBUG_MODE is on.
 */
public class LogManager {

    private static final String TAG = "kidbook";

    public static boolean IS_DEBUG_MODE = true;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (IS_DEBUG_MODE) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (IS_DEBUG_MODE) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
