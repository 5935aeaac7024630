/*
 * Fluent builder that turns a string into a SpannableString with clickable ranges, each optionally
 * coloured and underlined, then binds the result to a TextView. text() starts the chain, and
 * clickable() opens a Clickable span whose apply() finds its text and attaches it. Further
 * clickable(...).apply() calls can be chained before attach(). ClickMovementMethod delivers taps
 * on spans and sends taps that miss every span to the TextView's parent.
 */
package cn.zalrerio.ui.widget.text;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

public class SpannableText {

    private final String text;
    private final SpannableString spannableString;

    private SpannableText(String text) {
        this.text = text;
        this.spannableString = SpannableString.valueOf(text);
    }

    public static SpannableText text(String text) {
        return new SpannableText(text);
    }

    public Clickable clickable(String clickText) {
        return new Clickable(clickText);
    }

    /**
     * Only the first occurrence of clickText is marked; if it does not appear, no span is set and
     * the chain continues unchanged.
     */
    private SpannableText applyClickable(Clickable clickable) {
        String clickText = clickable.clickText;
        int start = text.indexOf(clickText);
        if (start != -1) {
            // Exclusive on both ends, so text inserted at either edge does not join the span.
            spannableString.setSpan(clickable, start, start + clickText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public void attach(TextView textView) {
        textView.setText(spannableString);
        // A movement method is needed for ClickableSpan taps to reach onClick.
        textView.setMovementMethod(ClickMovementMethod.getInstance());
        // A transparent highlight hides the background that would otherwise flash over a tapped
        // span.
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Inner rather than static, so apply() can reach the owning SpannableText and return it for
     * chaining.
     */
    public class Clickable extends ClickableSpan {

        private View.OnClickListener listener;
        private String clickText;
        private boolean underlineEnable = false;
        /**
         * Stays 0 (fully transparent) unless color() is called, since updateDrawState always
         * applies it.
         */
        private int color;

        private Clickable(String clickText) {
            this.clickText = clickText;
        }

        public Clickable color(int color) {
            this.color = color;
            return this;
        }

        public Clickable onClick(View.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public SpannableText apply() {
            return applyClickable(this);
        }

        public Clickable underline(boolean underline) {
            this.underlineEnable = underline;
            return this;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(color);
            ds.setUnderlineText(underlineEnable);
        }
    }

    public static class ClickMovementMethod extends LinkMovementMethod {

        private static ClickMovementMethod sInstance;

        public static MovementMethod getInstance() {
            if (sInstance == null) sInstance = new ClickMovementMethod();
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // The base class returns true when the touch hit a clickable span.
            boolean handleClick = super.onTouchEvent(widget, buffer, event);
            if (!handleClick) {
                // On release outside any span, the tap becomes a click on the parent; a parent
                // that is not a ViewGroup yields false.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ViewParent parent = widget.getParent();
                    return parent instanceof ViewGroup && ((ViewGroup) parent).performClick();
                }
            }
            return handleClick;
        }
    }
}
