/*
 * Reads display sizes and the system status bar height, all in pixels, from the context's
 * resources.
 */
package com.common.image.imagepacker.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Status bar height in px, 0 where the system gives none. */
    public static int getStatusHeight(Context context) {
        // getIdentifier gives 0 when the platform defines no such dimension, which the next line
        // maps to 0 px.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
