package com.yt.widgets.rating;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

/** A row of stars: either a given number of drawn stars, or a score shown on a five-star scale. */
public class RatingView extends LinearLayout {
    private static final int MAX = 5;

    public RatingView(Context context) {
        this(context, null);
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Shows count stars of the given drawable, size and spacing (px), coloured from startColor on
     * the first star to endColor on the last.
     */
    public void initialize(int count, float starSize, int starRes, int startColor, int endColor, float spacing) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            Drawable star = ContextCompat.getDrawable(getContext(), starRes);
            if (star == null) {
                return;
            }
            star = DrawableCompat.wrap(star.mutate());
            DrawableCompat.setTint(star, ColorUtils.blendARGB(startColor, endColor, count > 1 ? (float) i / (count - 1) : 0f));
            ImageView iv = new ImageView(getContext());
            iv.setImageDrawable(star);
            LayoutParams lp = new LayoutParams((int) starSize, (int) starSize);
            lp.leftMargin = i == 0 ? 0 : (int) spacing;
            addView(iv, lp);
        }
    }

    /** Shows the score (0..5, rounded to whole stars) as five stars, the earned ones lit. */
    public void setStep(Number score) {
        removeAllViews();
        int lit = Math.round(score == null ? 0 : score.floatValue());
        for (int i = 0; i < MAX; i++) {
            TextView star = new TextView(getContext());
            star.setText("★");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            star.setTextColor(i < lit ? Color.parseColor("#FFBB00") : Color.parseColor("#E0E0E0"));
            addView(star);
        }
    }
}
