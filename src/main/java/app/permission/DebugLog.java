/*
 * Sends debug messages to logcat under one fixed tag, but only while the static enabled flag is
 * true.
 */
package app.permission;

import android.util.Log;

public class DebugLog {
    public static boolean enabled = false;

    public static void log(String msg) {
        if (!enabled) return;
        Log.d("MiXiaoJinSdk", msg);
    }

}
