/*
 * Screen measurements from the context's display metrics. dip2px adds 0.5 before truncating, so it
 * rounds to nearest: 10dp at density 2.75 gives 28. The size comes back as the width alone or as a
 * {width, height} pair.
 */
package com.zalrerio.heatmap.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int[] getScreenWidthHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
