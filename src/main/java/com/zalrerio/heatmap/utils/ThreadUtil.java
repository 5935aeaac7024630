/*
 * Posts, delays and cancels Runnables on one shared main-looper handler; null tasks are ignored
 * when posting.
 */
package com.zalrerio.heatmap.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
    private static Handler uiHandler = new Handler(Looper.getMainLooper());

    private static Handler getUiHandler() {
        return uiHandler;
    }
    public static void runOnUiThread(Runnable task) {
        if (task != null) {
            getUiHandler().post(task);
        }
    }
    public static void postUiThreadDelayed(Runnable task, long delayMillis) {
        if (task != null) {
            getUiHandler().postDelayed(task, delayMillis);
        }
    }
    public static void cancelTaskOnUiThread(Runnable task) {
        // Only pending posts of this same Runnable instance are cancelled; a task already running
        // or finished is unaffected.
        getUiHandler().removeCallbacks(task);
    }
}
