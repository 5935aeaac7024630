/*
 * A quantity stepper made of a minus button, a number view and a plus button, inflated from
 * widget_count_view and styled from EditNumView attributes. The count field holds the quantity;
 * plus and minus clicks change it, refresh the number text, notify countChangedListener with the
 * view's tag and direction, and report a type code to OnEditNumViewClickListener. The number view
 * is not focusable; taps on it are reported only after setEditable(true) installs a listener.
 * setCount, reset and disableCount change the display without notifying any listener.
 */
package com.zalrerio.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.zalrerio.ui.R;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.custom.view.IconTextView;
import com.yt.util.DensityUtil;

/**
 * 数量控制控件, 特殊的UI
 */
@Deprecated
public class SpecialEditNumView extends LinearLayout implements View.OnClickListener {

    /**
     * Never set below 0 by setCount or by the minus button.
     */
    int count;
    public IconTextView tvSub;
    public IconTextView tvPlus;
    TextView tvNumber;
    CountChangedListener countChangedListener;
    private OnTvNumberLisenter mTvLisenter;              // 点击输入框
    private OnEditNumViewClickListener mOnClickListener; // 监听buttom

    private int min = 0;                                // 范围
    private int max = Integer.MAX_VALUE;
    /**
     * When false, onClick returns early and plus and minus change nothing.
     */
    boolean enable = true;
    private int middleLayoutWidth;

    public SpecialEditNumView(Context context) {
        this(context, null);
    }

    public SpecialEditNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialEditNumView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditNumView);
        ColorStateList leftColorState = typedArray.getColorStateList(R.styleable.EditNumView_txtColorStateListLeft);
        ColorStateList rightColorState = typedArray.getColorStateList(R.styleable.EditNumView_txtColorStateListRight);
        Drawable leftBgDrawble = typedArray.getDrawable(R.styleable.EditNumView_txtBgDrableLeft);
        Drawable rightBgDrawble = typedArray.getDrawable(R.styleable.EditNumView_txtBgDrableRight);
        Drawable middleBg = typedArray.getDrawable(R.styleable.EditNumView_middleBg);
        String plusTxt = (String) typedArray.getText(R.styleable.EditNumView_plusString);
        String minusTxt = (String) typedArray.getText(R.styleable.EditNumView_minusString);
        // Dimensions are truncated to whole pixels by the int casts; the defaults are 18dp, 12dp
        // and 60dp converted with DensityUtil.
        int plusMinusPaddingLR = (int) typedArray.getDimension(R.styleable.EditNumView_plus_minus_paddingLR, 0);
        int plusMinusTxtSize = (int) typedArray.getDimension(R.styleable.EditNumView_plus_minus_txt_size, DensityUtil.dp2px(context, 18));
        int middleTxtSize = (int) typedArray.getDimension(R.styleable.EditNumView_middle_txt_size, DensityUtil.dp2px(context, 12));
        int maxInputLength = typedArray.getInteger(R.styleable.EditNumView_max_input_length, 6);
        middleLayoutWidth = (int) typedArray.getDimension(R.styleable.EditNumView_middle_width, DensityUtil.dp2px(context, 60));
        int middlePaddingLR = (int) typedArray.getDimension(R.styleable.EditNumView_middle_txt_paddingLR, 0);
        Drawable linearLayoutBg = typedArray.getDrawable(R.styleable.EditNumView_edit_view_bg);

        // Every attribute is read before recycle, because the TypedArray must not be used
        // afterwards.
        typedArray.recycle();


        // attachToRoot is true, so the returned view is this container, and the lookups below
        // search its inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_count_view, this, true);
        tvPlus = view.findViewById(R.id.count_view_plus);
        tvSub = view.findViewById(R.id.count_view_sub);
        tvNumber = view.findViewById(R.id.count_view_num);
        LinearLayout linearLayout = view.findViewById(R.id.ll_root_container);

        tvPlus.setOnClickListener(this);
        tvSub.setOnClickListener(this);
        // With focus disabled, taps on the number reach only the click listener that setEditable
        // installs.
        tvNumber.setFocusable(false);
        tvNumber.setFocusableInTouchMode(false);


        // A missing color list on either side falls back to the same edit_num_text_color_states
        // resource.
        leftColorState = leftColorState == null ? ContextCompat.getColorStateList(context, R.color.edit_num_text_color_states) : leftColorState;
        rightColorState = rightColorState == null ? ContextCompat.getColorStateList(context, R.color.edit_num_text_color_states) : rightColorState;
        linearLayout.setBackground(linearLayoutBg);
        tvSub.setTextColor(leftColorState);
        tvPlus.setTextColor(rightColorState);
        tvSub.setBackground(leftBgDrawble);
        tvPlus.setBackground(rightBgDrawble);
        tvSub.setPadding(plusMinusPaddingLR, 0, plusMinusPaddingLR, 0);
        tvPlus.setPadding(plusMinusPaddingLR, 0, plusMinusPaddingLR, 0);

        // Empty or missing button text falls back to the icon string resources.
        tvSub.setText(TextUtils.isEmpty(minusTxt) ? context.getString(R.string.icon_num_sub) : minusTxt);
        tvPlus.setText(TextUtils.isEmpty(plusTxt) ? context.getString(R.string.icon_add) : plusTxt);
        tvSub.setTextSize(TypedValue.COMPLEX_UNIT_PX, plusMinusTxtSize);
        tvPlus.setTextSize(TypedValue.COMPLEX_UNIT_PX, plusMinusTxtSize);
        tvNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, middleTxtSize);
        // The length filter also applies to text set in code, so with the default of 6 a count of
        // 1234567 displays as 123456.
        tvNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength)});
        tvNumber.setPadding(middlePaddingLR, 0, middlePaddingLR, 0);
        tvNumber.setBackground(middleBg);
        ViewGroup.LayoutParams layoutParams = tvNumber.getLayoutParams();
        // The params come from the parent in the inflated layout; when present, only their width
        // is replaced with middleLayoutWidth.
        if (layoutParams != null) {
            layoutParams.width = middleLayoutWidth;
            tvNumber.setLayoutParams(layoutParams);
        }

    }

    // 重置数量显示
    public void reset() {
        // Re-enables both buttons and shows all three views before zeroing the count; number
        // editing and listeners are left as they were.
        tvPlus.setEnabled(true);
        tvSub.setEnabled(true);
        tvNumber.setVisibility(VISIBLE);
        tvPlus.setVisibility(VISIBLE);
        tvSub.setVisibility(VISIBLE);
        setCount(0);
        tvNumber.setText(String.valueOf(count));
    }

    public void setMinusEnable(boolean isEnable){
        tvSub.setEnabled(isEnable);
    }

    public void setPlusEnable(boolean isEnable){
        tvPlus.setEnabled(isEnable);
    }

    public void setCount(int number) {
        // Negative input is clamped, so setCount(-3) stores and shows 0; no listener is notified.
        if (number < 0) {
            number = 0;
        }
        count = number;
        tvNumber.setText(String.valueOf(number));
    }

    public int getCount() {
        return count;
    }

    public void setCountChangedListener(CountChangedListener listener) {
        countChangedListener = listener;
    }

    // 使数字不能点击
    public void disableCount() {
        // Only the text reads 0; count keeps its value, so getCount still returns the old
        // quantity.
        tvNumber.setText("0");
        tvPlus.setEnabled(false);
        tvSub.setEnabled(false);
        setEditable(false);
    }

    public void enableCount() {
        // The buttons and number view are re-enabled, but the displayed text is not restored from
        // count.
        tvPlus.setEnabled(true);
        tvSub.setEnabled(true);
        setEditable(true);
    }

    @Override
    public void onClick(View v) {
        // PluginAgent receives every click, before the enable check, including clicks that are
        // then ignored.
        PluginAgent.onClick(v);
        if (!enable) return;
        int i = v.getId();
        if (i == R.id.count_view_plus) {
            ++count;
            tvNumber.setText(String.valueOf(count));
            // The listener runs after the text update and receives the new count, for example 4
            // after a plus press from 3.
            handleCount(count, true);

            if (mOnClickListener != null) {
                mOnClickListener.onEditViewClick(2);
            }
        } else if (i == R.id.count_view_sub) {
            // At 0 the minus press returns before any listener is called, so nothing changes and
            // no type 1 is reported.
            if (count <= 0) return;
            --count;
            tvNumber.setText(String.valueOf(count));
            handleCount(count, false);

            if (mOnClickListener != null) {
                mOnClickListener.onEditViewClick(1);
            }
        }
    }

    private void handleCount(int count, boolean isAdd) {
        setColorState();
        // The view's tag, possibly null, lets one listener serve several steppers.
        if (countChangedListener != null) countChangedListener.onCountChanged(getTag(), count, isAdd);
    }

    private void setColorState() {

    }

    public void setFocused(boolean focused) {
        // Only true has an effect; false leaves the current focus untouched.
        if (focused)
            tvNumber.requestFocus();
    }

    public void setEditable(boolean editable) {
        // A disabled number view delivers no clicks, so setEditable(false) stops the callbacks
        // while any listener stays attached.
        tvNumber.setEnabled(editable);
        if (editable) {
            // Each call with true installs a new listener that replaces the previous one.
            tvNumber.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginAgent.onClick(v);
                    if (mTvLisenter != null) {
                        mTvLisenter.onTvNumberClick();
                    }

                    if (mOnClickListener != null) {
                        mOnClickListener.onEditViewClick(3);
                    }
                }
            });
        }
    }

    public void setOnTvNumberLisenter(OnTvNumberLisenter lisenter) {
        mTvLisenter = lisenter;
    }

    public void setOnEditNumViewClickListener(OnEditNumViewClickListener lisenter) {
        mOnClickListener = lisenter;
    }

    /**
     * 文字框被点击
     */
    public interface OnTvNumberLisenter {
        void onTvNumberClick();
    }

    public interface CountChangedListener {
        /**
         * tag is this view's tag, count is the value after the change, and isAdd is true for plus
         * and false for minus.
         */
        void onCountChanged(Object tag, int count, boolean isAdd);
    }

    public interface OnEditNumViewClickListener {
        void onEditViewClick(int type); // type为1是按的减号，type为2是按的加号, type为3是按的数量框
    }
}
