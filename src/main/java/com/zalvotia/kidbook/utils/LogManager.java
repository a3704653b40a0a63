package com.zalvotia.kidbook.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;

/**
 * Log facade over android.util.Log; debug and info lines only while IS_DEBUG_MODE is on. Once
 * startFile has named a folder, each line printed is also appended to a file a day there.
 */
public class LogManager {

    private static final String TAG = "kidbook";

    public static boolean IS_DEBUG_MODE = true;

    private static File logDir;

    public static void startFile(File dir) {
        logDir = dir;
    }

    /** Appends the line to the day's file (yyyy-MM-dd.log) of the folder startFile named, if any. */
    public static synchronized void toFile(String tag, String msg) {
        if (logDir == null) {
            return;
        }
        Date now = new Date();
        logDir.mkdirs();
        try (Writer out = new FileWriter(new File(logDir, TimeUtilHJ.date2String(now, "yyyy-MM-dd") + ".log"), true)) {
            out.write(TimeUtilHJ.date2String(now, "HH:mm:ss.SSS") + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.w(TAG, "log file: " + e);
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (IS_DEBUG_MODE) {
            Log.d(tag, String.valueOf(msg));
            toFile(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (IS_DEBUG_MODE) {
            Log.i(tag, String.valueOf(msg));
            toFile(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
        toFile(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        toFile(tag, msg);
    }
}
