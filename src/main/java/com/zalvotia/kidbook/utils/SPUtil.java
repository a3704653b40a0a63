/*
 * Keeps single string values in a private SharedPreferences file named by the caller, so a value
 * is only found again when the same file name and key are passed to both methods.
 */
package com.zalvotia.kidbook.utils;

import android.content.Context;

/**
 * String values in a named SharedPreferences file.
 */
public class SPUtil {

    public static void saveData(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String fileName, String key, String defValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
