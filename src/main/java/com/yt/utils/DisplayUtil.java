package com.yt.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.yt.mall.AppCoreRuntime;

public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static DisplayMetrics getMetrics() {
        Resources res = AppCoreRuntime.context != null ? AppCoreRuntime.context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        return (int) (dp * getMetrics().density + 0.5f);
    }

    public static int px2dip(float px) {
        return (int) (px / getMetrics().density + 0.5f);
    }

    public static int getDisplayWidth() {
        return getMetrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return getMetrics().heightPixels;
    }

    /** The framework's status_bar_height, or 0 when it has none. */
    public static int getStatusBarHeight() {
        Resources res = AppCoreRuntime.context != null ? AppCoreRuntime.context.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
