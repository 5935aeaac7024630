/*
 * Holds five star TextViews as its first children. The current rating lives in star, and setStar
 * recolours the stars from it. Each star's tap handler rates up to that star and then tells the
 * listener. The bar's own clickable flag decides whether taps do anything.
 */
package com.zalrerio.view.ratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalrerio.ui.widget.util.DensityUtil;

/** Five tappable stars; tapping the n-th star rates n and tells the listener. */
public class IconRatingBar extends LinearLayout {
    private static final int MAX = 5;
    private int star;
    private OnRatingBarChangeListener listener;

    public IconRatingBar(Context context) {
        this(context, null);
    }

    public IconRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < MAX; i++) {
            TextView tv = new TextView(context);
            tv.setText("★");
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            tv.setPadding(0, 0, DensityUtil.dp2px(6), 0);
            // Captured per star, so the third star rates 3.
            final int count = i + 1;
            tv.setOnClickListener(v -> {
                // Checks the bar, not the star, so setClickable(false) on the bar makes it
                // read-only.
                if (isClickable()) {
                    setStar(count, true);
                    if (listener != null) listener.onRatingChanged(this, count);
                }
            });
            addView(tv);
        }
        // Starts clickable, so taps rate until a caller turns this off.
        setClickable(true);
        setStar(0, false);
    }

    /** Lights the first count stars; animate is accepted for callers, the change is immediate. */
    public void setStar(int count, boolean animate) {
        // Clamped: 7 lights all five stars and -1 none. Stars whose index is below star turn gold;
        // the rest turn grey.
        star = Math.max(0, Math.min(MAX, count));
        for (int i = 0; i < MAX; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < star ? Color.parseColor("#FFBB00") : Color.parseColor("#E0E0E0"));
        }
    }

    public void setOnRatingChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    public interface OnRatingBarChangeListener {
        void onRatingChanged(Object ratingBar, int ratingCount);
    }
}
