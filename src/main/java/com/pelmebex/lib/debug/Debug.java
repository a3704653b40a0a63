/*
 * Static logging front end over android.util.Log. Each level method, with or without an explicit
 * tag, builds its text through parseMsg. parseMsg can append the caller class and then
 * synchronously notifies one global listener on the calling thread. The tag is shared mutable
 * state used by every call that does not pass its own tag.
 */
package com.pelmebex.lib.debug;

import android.util.Log;

public class Debug {
    private static final String DEFAULT_TAG = "NMOS";
    /**
     * 是否是调试状态
     */
    public static boolean isDebug = false;

    /**
     * 是否在日志中附加类名
     */
    public static boolean printClass = false;

    private static String TAG = DEFAULT_TAG;
    /**
     * A single slot: setting a new listener replaces the previous one. LogViewer assigns and
     * clears it.
     */
    public static OnDebugListener listener;

    private Debug() {
        super();
    }

    public static boolean setTag(Class<?> clazz, String tag) {
        if (clazz == null
                || tag == null) {
            return false;
        }
        // Changes the default tag for all later calls without a tag. The confirmation line below
        // is already written under the new tag.
        Debug.TAG = tag;
        D(clazz, "tag of debug has been  changed." + "tag=" + tag);
        return true;
    }

    public static String getTAG() {
        return TAG;
    }

    public static void D(Class<?> clazz, String message) {
        D(clazz, TAG, message);
    }

    public static void D(Class<?> clazz, String tag, String message) {
        Log.d(tag, parseMsg(clazz, tag, message));
    }

    public static void E(Class<?> clazz, String message) {
        E(clazz, TAG, message);
    }

    public static void E(Class<?> clazz, String message, Exception e) {
        E(clazz, TAG, message, e);
    }

    public static void E(Class<?> clazz, String tag, String message) {
        // Passes a null exception, so Log.e prints no stack trace.
        E(clazz, tag, message, null);
    }

    public static void E(Class<?> clazz, String tag, String message, Exception e) {
        Log.e(tag, parseMsg(clazz, tag, message), e);
    }

    public static void I(Class<?> clazz, String message) {
        I(clazz, TAG, message);
    }

    public static void I(Class<?> clazz, String tag, String message) {
        Log.i(tag, parseMsg(clazz, tag, message));
    }

    public static void W(Class<?> clazz, String message) {
        W(clazz, TAG, message);
    }

    public static void W(Class<?> clazz, String tag, String message) {
        Log.w(tag, parseMsg(clazz, tag, message));
    }

    /**
     * 处理信息
     */
    private static String parseMsg(Class<?> clazz, String tag, String message) {
        // A null message becomes a single space without the class name, and the listener is still
        // notified with it.
        String msg = " ";
        if (message != null) {
            // Appends Class.toString(), for example "class com.example.Foo", after a space. A
            // trailing space remains even when printClass is off.
            msg = message + " " + (printClass ? clazz.toString() : "");
        }
        if (listener != null) {
            listener.onDebugPrinted(clazz, tag, msg);
        }
        return msg;
    }

    public interface OnDebugListener {
        void onDebugPrinted(Class<?> clazz, String tag, String msg);
    }
}
