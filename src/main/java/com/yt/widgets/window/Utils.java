package com.yt.widgets.window;

import android.content.Context;
import android.provider.Settings;

final class Utils {

    private Utils() {
    }

    /** Whether the app may draw floating windows over other apps. */
    static boolean hasPermission(Context context) {
        return context != null && Settings.canDrawOverlays(context);
    }
}
