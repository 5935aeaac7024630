/*
 * Shows an integer score as text. setNumber(n) writes it at once, and setNumber(from, to) rolls it
 * through the values in between over 300 ms. Either form cancels a roll that is still running, so
 * late frames from that roll cannot overwrite the newer value.
 */
package com.zalrerio.redrain.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * The game's score: a new score rolls up from the old one.
 */
public class MultiScrollNumber extends AppCompatTextView {
    private ValueAnimator animator;

    public MultiScrollNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Colours as resource ids; the digits take the first.
     */
    public void setTextColors(int[] colorResIds) {
        if (colorResIds != null && colorResIds.length > 0) {
            setTextColor(ContextCompat.getColor(getContext(), colorResIds[0]));
        }
    }

    public void setNumber(int number) {
        if (animator != null) animator.cancel();
        setText(String.valueOf(number));
    }

    public void setNumber(int from, int to) {
        if (animator != null) animator.cancel();
        // The roll runs downward when from is larger, so 50 to 20 counts down.
        animator = ValueAnimator.ofInt(from, to).setDuration(300);
        animator.addUpdateListener(a -> setText(String.valueOf(a.getAnimatedValue())));
        animator.start();
    }
}
