package cn.zalrerio.ui.widget.input;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Counter whose buttons are switched on and off by the caller (setMinusEnable / setPlusEnable),
 * as the server decides; the count has no upper bound and never goes below 0.
 */
public class YTSpecialEditNumView extends YTEditNumView {

    public YTSpecialEditNumView(Context context) {
        this(context, null);
    }

    public YTSpecialEditNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YTSpecialEditNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setCount(int count) {
        this.count = Math.max(0, count);
        tvNumber.setText(String.valueOf(this.count));
    }

    public void setMinusEnable(boolean isEnable) {
        tvSub.setEnabled(isEnable);
    }

    public void setPlusEnable(boolean isEnable) {
        tvPlus.setEnabled(isEnable);
    }

    /** Back to 0 with both buttons on, for a recycled row. */
    public void reset() {
        setCount(0);
        enableCount();
    }

    public void enableCount() {
        setMinusEnable(true);
        setPlusEnable(true);
    }

    public void disableCount() {
        setMinusEnable(false);
        setPlusEnable(false);
    }
}
