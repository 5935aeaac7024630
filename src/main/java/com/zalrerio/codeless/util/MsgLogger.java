/*
 * Static wrapper around android.util.Log, gated by one process-wide DEBUG flag that defaults to
 * false, so nothing is printed until setDebug(true). The single-argument methods use the shared,
 * publicly mutable TAG, and the two-argument variants take their own tag.
 */
package com.zalrerio.codeless.util;

import android.util.Log;

public class MsgLogger {

    private static boolean DEBUG = false;
    public static String TAG = "MsgLogger";

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    public static void i(String msg) {
        if (DEBUG) Log.i(TAG, msg);
    }

    public static void v(String msg) {
        if (DEBUG) Log.v(TAG, msg);
    }

    public static void d(String msg) {
        if (DEBUG) Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) Log.d(tag, msg);
    }

    public static void w(String msg) {
        if (DEBUG) Log.w(TAG, msg);
    }

    public static void e(String msg) {
        if (DEBUG) Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG) Log.e(tag, msg);
    }

    /**
     * Returns the same flag as isDebug.
     */
    public static boolean debugMode() {
        return DEBUG;
    }
}
