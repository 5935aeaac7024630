/*
 * Converts dp to pixels by screen density, rounding half up for positive values.
 */
package com.yt.widgets.dialog.bubbledialog;

import android.content.Context;

public class Util {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
