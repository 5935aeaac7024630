package cn.zalrerio.ui.widget.util;

import android.graphics.drawable.Drawable;
import android.view.View;

public class YTViewHelper {

    /** Sets a background without letting the drawable's own padding replace the view's padding. */
    public static void setBackgroundKeepingPadding(View view, Drawable drawable) {
        int left = view.getPaddingLeft(), top = view.getPaddingTop();
        int right = view.getPaddingRight(), bottom = view.getPaddingBottom();
        view.setBackground(drawable);
        view.setPadding(left, top, right, bottom);
    }
}
