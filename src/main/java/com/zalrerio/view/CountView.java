/*
 * A plus/minus stepper that keeps count between min and max, shows it in a number field, and tints
 * each button red when a step is possible and gray at a bound. Button clicks, and edits committed
 * when the number field loses focus, go through handleCount, which retints the buttons and reports
 * the view's tag, the new count and the direction to the listener. setMin, setMax and setCount
 * change the bounds or the value without notifying. disableCount and setFixedCount hide parts of
 * the control and reset shows them again; the field stays unfocusable until setEditable enables
 * it.
 */
package com.zalrerio.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalrerio.ui.R;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.custom.view.IconTextView;

public class CountView extends LinearLayout implements View.OnClickListener {
    IconTextView itvPlus;
    IconTextView itvSub;
    TextView tvNumber;
    private int min = 0;
    int count;
    private int max = Integer.MAX_VALUE;
    /**
     * Gates clicks only: disableCount clears it, setMin and setMax set it again, and reset leaves
     * it as it is.
     */
    boolean enable = true;
    CountChangedListener countChangedListener;

    public interface CountChangedListener {
        /**
         * @param tag          the view's tag
         * @param currentCount 当前数量
         * @param action       true add false reduce
         */
        void onCountChanged(Object tag, int currentCount, boolean action);
    }


    public CountView(Context context) {
        this(context, null);
    }

    public CountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Attaching to this layout makes the inflated children its own, so findViewById on this
        // view finds the buttons and the field.
        mLayoutInflater.inflate(R.layout.widget_count_view, this, true);
        itvPlus = findViewById(R.id.count_view_plus);
        itvSub = findViewById(R.id.count_view_sub);
        tvNumber = findViewById(R.id.count_view_num);
        itvPlus.setOnClickListener(this);
        itvSub.setOnClickListener(this);
        tvNumber.setFocusable(false);
        tvNumber.setFocusableInTouchMode(false);
        // Edits are committed only when focus leaves the field, the field is enabled and a
        // listener is set; otherwise typed text stays as it is and count does not change.
        tvNumber.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (tvNumber.isEnabled() && countChangedListener != null) {
                        String inputCount = tvNumber.getText().toString();
                        // Empty input becomes min. Example: with max 10, typing 25 shows and
                        // reports 10, and typing 0 or a negative number shows and reports min. The
                        // direction passed here is always true.
                        if (TextUtils.isEmpty(inputCount)) {
                            inputCount = String.valueOf(min);
                            tvNumber.setText(inputCount);
                        }
                        Integer currentCount = Integer.valueOf(inputCount);
                        if (currentCount > max) {
                            tvNumber.setText(max + "");
                            currentCount = max;
                        } else if (currentCount <= 0) {
                            currentCount = min;
                            tvNumber.setText(min + "");
                        }
                        count = currentCount;
                        handleCount(currentCount, true);
                    }
                }
            }
        });
    }

    /**
     * This restores what disableCount and setFixedCount hid, and sets the count to min.
     */
    public void reset() {
        itvPlus.setTextColor(getResources().getColor(R.color.red_fb5d68));
        itvSub.setTextColor(getResources().getColor(R.color.red_fb5d68));
        tvNumber.setVisibility(VISIBLE);
        itvPlus.setVisibility(VISIBLE);
        itvSub.setVisibility(VISIBLE);
        count = min;
        tvNumber.setText(String.valueOf(count));
    }

    /**
     * Raising min to or above the count lifts count to min and grays the minus button, so count 0
     * with setMin(1) becomes 1. Lowering min below the count tints minus red and shows it again.
     * The listener is not called.
     */
    public void setMin(int min) {
        enable = true;
        this.min = min;
        if (min < count) {
            itvSub.setTextColor(getResources().getColor(R.color.red_fb5d68));
            itvSub.setVisibility(VISIBLE);
        }
        if (count <= min) {
            count = min;
            itvSub.setTextColor(getResources().getColor(R.color.gray_divider));
        }
        tvNumber.setText(String.valueOf(count));
    }

    /**
     * Values outside min..max are ignored, but the bound tints below are still applied to the
     * current count.
     */
    public void setCount(int count) {
        if (count >= min && count <= max) {
            this.count = count;
            itvPlus.setTextColor(getResources().getColor(R.color.red_fb5d68));
            itvSub.setTextColor(getResources().getColor(R.color.red_fb5d68));
            tvNumber.setText(String.valueOf(count));
        }
        if (this.count == min) {
            itvSub.setTextColor(getResources().getColor(R.color.gray_divider));
        }
        if (this.count == max) {
            itvPlus.setTextColor(getResources().getColor(R.color.gray_divider));
        }
    }

    /**
     * Shows the value in the field only; count and the bounds stay unchanged, and reset makes the
     * buttons visible again.
     */
    public void setFixedCount(int count) {
        tvNumber.setBackgroundResource(R.color.white_f7f7f7);
        itvPlus.setVisibility(View.GONE);
        itvSub.setVisibility(View.GONE);
        tvNumber.setText(String.valueOf(count));
    }

    /**
     * Mirror of setMin: lowering max to or below the count clamps count to max and grays plus, and
     * raising it above the count tints plus red and shows it.
     */
    public void setMax(int max) {
        enable = true;
        this.max = max;
        if (max > count) {
            itvPlus.setTextColor(getResources().getColor(R.color.red_fb5d68));
            itvPlus.setVisibility(VISIBLE);
        } else if (count >= max) {
            count = max;
            itvPlus.setTextColor(getResources().getColor(R.color.gray_divider));
        }
        tvNumber.setText(String.valueOf(count));
    }

    public int getCount() {
        return count;
    }

    public void setCountChangedListener(CountChangedListener countChangedListener) {
        this.countChangedListener = countChangedListener;
    }

    /**
     * INVISIBLE keeps the hidden views' space in the layout; plus stays visible but gray, and
     * clicks are ignored until setMin or setMax sets enable again.
     */
    public void disableCount() {
        tvNumber.setVisibility(View.INVISIBLE);
        itvSub.setVisibility(View.INVISIBLE);
        itvPlus.setTextColor(getResources().getColor(R.color.gray_divider));
        enable = false;
    }

    @Override
    public void onClick(View v) {
        // PluginAgent.onClick is called before the enable check, so it runs for clicks on a
        // disabled control too.
        PluginAgent.onClick(v);
        if (!enable) return;
        if (v.getId() == R.id.count_view_plus) {
            // Steps stop at the bounds by equality and move count by exactly one, so from a value
            // inside the range count never passes min or max.
            if (count == max) return;
            count++;
            tvNumber.setText(String.valueOf(count));
            handleCount(count, true);
        } else if (v.getId() == R.id.count_view_sub) {
            if (count == min) return;
            count--;
            tvNumber.setText(String.valueOf(count));
            handleCount(count, false);
        }
    }

    /**
     * Tints plus gray at max and red below it, minus red above min and gray at min, then passes
     * the view's tag so one listener can tell several CountViews apart.
     */
    private void handleCount(int count, boolean action) {
        if (count == max) {
            itvPlus.setTextColor(getResources().getColor(R.color.gray_divider));
        } else if (count < max) {
            itvPlus.setTextColor(getResources().getColor(R.color.red_fb5d68));
        }
        if (count > min) {
            itvSub.setTextColor(getResources().getColor(R.color.red_fb5d68));
        } else if (count == min) {
            itvSub.setTextColor(getResources().getColor(R.color.gray_divider));
        }

        if (countChangedListener != null)
            countChangedListener.onCountChanged(getTag(), count, action);
    }

    public void setFocused(boolean focused) {
        if (focused) {
            tvNumber.requestFocus();
        }
    }

    public void setEditable(boolean editable) {
        tvNumber.setEnabled(editable);
        tvNumber.setFocusable(editable);
        tvNumber.setFocusableInTouchMode(editable);
    }

    /**
     * Gives the field a minimum width that fits the sample text: its measured width plus 16
     * pixels, after 10 pixels of padding on each side. The local min here is that width, not the
     * count bound.
     */
    public void setEditTexFixWidth(String maxWidthContent) {
        tvNumber.setPadding(10, 0, 10, 0);
        float min = tvNumber.getPaint().measureText(maxWidthContent);
        tvNumber.setMinWidth((int) (min + 16));
    }


    /**
     * A single-method interface for objects that accept setFocused; CountView has a public method
     * of the same shape.
     */
    public interface FocusedPersistent {
        void setFocused(boolean focused);
    }
}
