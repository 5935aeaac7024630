/*
 * Builds a SpannableString whose chosen substrings are tappable, colored and optionally
 * underlined, then attaches it to a TextView. Calls chain as
 * text(...).clickable(...).color(...).onClick(...).apply(), repeated for each substring, and end
 * with attach. apply returns the owning builder because Clickable is an inner class. The movement
 * method set by attach passes taps that miss every span to the TextView's parent.
 */
package cn.zalrerio.detail.util;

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

    public static SpannableText text(String s) {
        return new SpannableText(s);
    }

    public Clickable clickable(String s) {
        return new Clickable(s);
    }

    /**
     * Only the first occurrence of the click text is marked; if the text is absent, no span is
     * added and nothing reports it.
     */
    private SpannableText applyClickable(Clickable clickable) {
        String clickText = clickable.clickText;
        int start = text.indexOf(clickText);
        if (start != -1) {
            spannableString.setSpan(clickable, start, start + clickText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public void attach(TextView textView) {
        textView.setText(spannableString);
        textView.setMovementMethod(ClickMovementMethod.getInstance());
        // A transparent highlight stops the tapped span from showing a selection background.
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    public class Clickable extends ClickableSpan {
        private boolean underlineEnable = false;
        /**
         * Stays 0, the value of Color.TRANSPARENT, if color is never called.
         */
        private int color;
        private View.OnClickListener listener;
        private String clickText;

        private Clickable(String clickText) {
            this.clickText = clickText;
        }

        public Clickable color(int c) {
            this.color = c;
            return this;
        }

        public Clickable onClick(View.OnClickListener l) {
            this.listener = l;
            return this;
        }

        public SpannableText apply() {
            return applyClickable(this);
        }

        public Clickable underline(boolean enable) {
            this.underlineEnable = enable;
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
            // Overrides the link color set by super with this span's own color and underline
            // choice.
            ds.setColor(color);
            ds.setUnderlineText(underlineEnable);
        }
    }

    public static class ClickMovementMethod extends LinkMovementMethod {
        private static ClickMovementMethod sInstance;

        /**
         * A single instance, created lazily and shared by every TextView that calls attach.
         */
        public static MovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new ClickMovementMethod();
            }
            return sInstance;
        }

        // 未命中可点击文字时，将点击事件交给父布局处理
        @Override
        public boolean onTouchEvent(final TextView widget, final Spannable buffer, final MotionEvent event) {
            boolean onTouchEvent = super.onTouchEvent(widget, buffer, event);
            // Only ACTION_UP is forwarded, so one tap triggers at most one parent click; a parent
            // that is not a ViewGroup gets nothing.
            if (!onTouchEvent && event.getAction() == MotionEvent.ACTION_UP) {
                ViewParent parent = widget.getParent();
                if (parent instanceof ViewGroup) {
                    return ((ViewGroup) parent).performClick();
                }
            }
            return onTouchEvent;
        }
    }
}
