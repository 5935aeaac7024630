/*
 * Writes every message under one fixed tag and folds an optional sub-tag into the text. Debug and
 * info output appears only when the global option's debug flag is on, while warnings and errors
 * are always written.
 */
package com.zalrerio.apm.util;

import android.util.Log;

import com.zalrerio.apm.HiApm;

public class ApmLog {
    private static final String TAG = "HiApm";
    /**
     * Example: tag "Fps" with message "60" gives "[Fps] ---> 60".
     */
    private static final String LOG_FORMATTER = "[%s] ---> %s";

    public static void d(String msg) {
        // The flag is read on every call rather than cached.
        if (!HiApm.option().debug()) return;
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (!HiApm.option().debug()) return;
        Log.d(TAG, String.format(LOG_FORMATTER, tag, msg));
    }

    public static void i(String msg) {
        if (!HiApm.option().debug()) return;
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (!HiApm.option().debug()) return;
        Log.i(TAG, String.format(LOG_FORMATTER, tag, msg));
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, String.format(LOG_FORMATTER, tag, msg));
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, String.format(LOG_FORMATTER, tag, msg));
    }
}
