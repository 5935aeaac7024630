/*
 * Counter widget inflated from a layout with minus, number and plus views. Minus and plus clicks
 * go through onClick, which ignores them while the widget is disabled. A click then steps the
 * count and clamps it to [min, max] through setCount, which also refreshes the text and the button
 * states; the listener is notified only when a step actually happens. setMin and setMax enable the
 * widget again and clamp the current count to the new range, so after disableCount one of them
 * must be called before clicks work again.
 */
package cn.zalrerio.ui.widget.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalrerio.ui.R;

import com.yt.custom.view.IconTextView;

/**
 * Minus / number / plus counter. A click steps the count by stepLength within [min, max], then
 * reports the new count with the view's tag (onCountChanged) and the button (onStatusChanged:
 * 1 minus, 2 plus, 3 number). When editable, a tap on the number asks for typed input
 * (onEditNumberClick).
 */
public class YTEditNumView extends LinearLayout implements View.OnClickListener {
    public static final int STATUS_MINUS = 1;
    public static final int STATUS_PLUS = 2;
    public static final int STATUS_INPUT = 3;

    protected IconTextView tvPlus;
    protected IconTextView tvSub;
    protected TextView tvNumber;
    protected int count;
    protected int min = 0;
    protected int max = Integer.MAX_VALUE;
    protected int stepLength = 1;
    protected boolean editable;
    protected boolean enable = true;
    protected StatusChangedListener mStatusChangedListener;

    public YTEditNumView(Context context) {
        this(context, null);
    }

    public YTEditNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YTEditNumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_count_view, this, true);
        tvPlus = findViewById(R.id.count_view_plus);
        tvSub = findViewById(R.id.count_view_sub);
        tvNumber = findViewById(R.id.count_view_num);
        tvPlus.setOnClickListener(this);
        tvSub.setOnClickListener(this);
        tvNumber.setOnClickListener(v -> {
            // The number tap reaches the listener only when editing is on, the widget is not
            // disabled and a listener is set. It reports the input request first, then
            // STATUS_INPUT.
            if (editable && enable && mStatusChangedListener != null) {
                mStatusChangedListener.onEditNumberClick();
                mStatusChangedListener.onStatusChanged(STATUS_INPUT);
            }
        });
        // Starts at 0 within the default range [0, Integer.MAX_VALUE], so minus starts disabled.
        setCount(0);
    }

    @Override
    public void onClick(View v) {
        if (enable) {
            handleClickEvent(v);
        }
    }

    protected void handleClickEvent(View view) {
        int id = view.getId();
        if (id == R.id.count_view_plus) {
            // At a bound nothing changes and no event is sent, even if the click still arrives.
            if (count >= max) return;
            // The step is clamped to the bound: count 9, step 5 and max 10 give 10.
            setCount(Math.min(count + stepLength, max));
            notifyChanged(true);
        } else if (id == R.id.count_view_sub) {
            if (count <= min) return;
            setCount(Math.max(count - stepLength, min));
            notifyChanged(false);
        }
    }

    private void notifyChanged(boolean plus) {
        if (mStatusChangedListener != null) {
            // The listener gets the count after clamping, together with whatever tag the caller
            // set on this view.
            mStatusChangedListener.onCountChanged(getTag(), count, plus);
            mStatusChangedListener.onStatusChanged(plus ? STATUS_PLUS : STATUS_MINUS);
        }
    }

    /** Shows count kept within [min, max]; the buttons turn off at the bounds. */
    public void setCount(int count) {
        // The result is never below min; if min is greater than max, min wins and both buttons end
        // up disabled.
        this.count = Math.max(min, Math.min(count, max));
        tvNumber.setText(String.valueOf(this.count));
        tvSub.setEnabled(this.count > min);
        tvPlus.setEnabled(this.count < max);
    }

    public int getCount() {
        return count;
    }

    public void setMin(int min) {
        // Changing a bound turns clicks back on, undoing disableCount, and clamps the count to the
        // new range.
        this.enable = true;
        this.min = min;
        setCount(count);
    }

    public int getMin() {
        return min;
    }

    public void setMax(int max) {
        this.enable = true;
        this.max = max;
        setCount(count);
    }

    public int getMax() {
        return max;
    }

    public int getMinCount() {
        return min;
    }

    public int getMaxCount() {
        return max;
    }

    public void setStepLength(int stepLength) {
        // Steps below 1 become 1, so a click inside the range always moves the count.
        this.stepLength = Math.max(1, stepLength);
    }

    public int getStepLength() {
        return stepLength;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // A disabled number view does not fire its click listener, so the edit tap is blocked at
        // the view as well as by the flag.
        tvNumber.setEnabled(editable);
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean getEditable() {
        return editable;
    }

    /** Shows 0 and ignores clicks until setMin or setMax; the kept count is unchanged. */
    public void disableCount() {
        tvNumber.setText("0");
        tvPlus.setEnabled(false);
        tvSub.setEnabled(false);
        // The displayed 0 is separate from the kept count, and getCount still returns the old
        // value.
        enable = false;
    }

    public void setStatusChangedListener(StatusChangedListener listener) {
        mStatusChangedListener = listener;
    }

    public StatusChangedListener getStatusChangedListener() {
        return mStatusChangedListener;
    }

    public interface StatusChangedListener {
        void onCountChanged(Object tagObj, int count, boolean plus);

        void onEditNumberClick();

        void onStatusChanged(int status);
    }
}
