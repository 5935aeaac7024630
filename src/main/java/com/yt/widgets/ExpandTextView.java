/*
 * Collapses text longer than five lines to five and tells a callback which case applied. setText
 * and setChanged lift the line limit, mark a pending check and request layout. The next onMeasure
 * with a layout counts the full lines. It then reports onLoss, or reports onExpand, or caps the
 * text at five lines, measures again and reports onCollapse.
 */
package com.yt.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text that collapses to a few lines when longer. After each setText the callback is told
 * whether the text is expanded, collapsed, or short enough to need no toggle (onLoss).
 */
public class ExpandTextView extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 5;
    private boolean expanded;
    private boolean pendingCheck;
    private Callback callback;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(CharSequence text, boolean expanded, Callback callback) {
        this.expanded = expanded;
        this.callback = callback;
        pendingCheck = true;
        // Unlimited lines, so the coming measure counts every line of the new text.
        setMaxLines(Integer.MAX_VALUE);
        setText(text);
        requestLayout();
    }

    public void setChanged(boolean expanded) {
        this.expanded = expanded;
        pendingCheck = true;
        setMaxLines(Integer.MAX_VALUE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs once per setText or setChanged, and only after the text has a layout to count.
        if (!pendingCheck || getLayout() == null) {
            return;
        }
        pendingCheck = false;
        if (getLineCount() <= COLLAPSED_LINES) {
            if (callback != null) callback.onLoss();
        } else if (expanded) {
            if (callback != null) callback.onExpand();
        } else {
            // Measured again so the height fits five lines. Example: eight lines while collapsed
            // give five lines and onCollapse; three lines give onLoss whatever expanded is.
            setMaxLines(COLLAPSED_LINES);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (callback != null) callback.onCollapse();
        }
    }

    public interface Callback {
        void onExpand();

        void onCollapse();

        void onLoss();
    }
}
