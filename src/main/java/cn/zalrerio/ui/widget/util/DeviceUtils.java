/*
 * Reads width and height in pixels from the display metrics of the given context's resources; each
 * call fetches the metrics afresh.
 */
package cn.zalrerio.ui.widget.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen size of the display the context belongs to. */
public class DeviceUtils {

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
