/*
 * Converts dp to pixels using the display density; without a context it uses the system resources.
 */
package com.yt.util;

import android.content.Context;
import android.content.res.Resources;

import com.yt.mall.AppCoreRuntime;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static float getDensity(Context context) {
        return resources(context).getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int dp2px(float dp) {
        return dp2px(AppCoreRuntime.context, dp);
    }

    private static Resources resources(Context context) {
        return context != null ? context.getResources() : Resources.getSystem();
    }
}
