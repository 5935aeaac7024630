/*
 * Rounds dp to pixels: density 2.0 turns 10.4 dp into (int) 21.3 = 21.
 */
package com.yt.custom.view.badgeview;

import android.content.Context;

public class DisplayUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
