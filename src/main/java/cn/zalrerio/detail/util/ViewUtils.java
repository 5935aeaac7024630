package cn.zalrerio.detail.util;

import android.view.View;

/** View helpers of the detail module. */
public class ViewUtils {

    /** VISIBLE when visible, else GONE; a null view is ignored. */
    public static void setVisibility(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
