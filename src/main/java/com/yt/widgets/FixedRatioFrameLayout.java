/*
 * FrameLayout whose size on one axis is derived from the other. After the usual measure pass,
 * onMeasure replaces either the width with a multiple of the measured height or the height with a
 * multiple of the measured width. Ratios come from XML attributes or from the setters, which
 * request a new layout.
 */
package com.yt.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zalrerio.ui.R;

/**
 * 可设置高宽比的frameLayout
 */
public class FixedRatioFrameLayout extends FrameLayout {

    // 设置百分比参照以w为参照（如果已经设置过了宽度 请设置mWidthPercentReferH）
    // default 不是用这个属性
    private float mHeightPercentReferW = 0f;
    /**
     * Width as a multiple of height; when it is non-zero it takes precedence over
     * mHeightPercentReferW.
     */
    private float mWidthPercentReferH = 0f;


    public FixedRatioFrameLayout(@NonNull Context context) {
        // This constructor skips init, so both ratios start at 0 until the setters set them.
        super(context);
    }

    public FixedRatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public FixedRatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public float getmHeightPercentReferW() {
        return mHeightPercentReferW;
    }

    public void setmHeightPercentReferW(float mHeightPercentReferW) {
        this.mHeightPercentReferW = mHeightPercentReferW;

        requestLayout();
    }

    public float getmWidthPercentReferH() {
        return mWidthPercentReferH;
    }

    public void setmWidthPercentReferH(float mWidthPercentReferH) {
        this.mWidthPercentReferH = mWidthPercentReferH;

        requestLayout();
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.FixedRatioFrameLayout, defStyle, 0);

        // 设置百分比参照以w为参照（如果已经设置过了宽度 请设置mWidthPercentReferH）
        mHeightPercentReferW = a.getFloat(R.styleable.FixedRatioFrameLayout_frame_layout_heightPercentReferW, 0f);

        mWidthPercentReferH = a.getFloat(R.styleable.FixedRatioFrameLayout_frame_layout_widthPercentReferH, 0f);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if(mWidthPercentReferH != 0f) {
            // Children were already measured by super with the incoming specs and are not measured
            // again for the new size. Example: a measured height of 200 with ratio 1.5 gives a
            // width of 300.
            setMeasuredDimension((int)(mWidthPercentReferH * getMeasuredHeight()), getMeasuredHeight());
        } else {
            // Example: a measured width of 360 with ratio 0.5 gives a height of 180.
            setMeasuredDimension(getMeasuredWidth(), (int)(mHeightPercentReferW * getMeasuredWidth()));
        }

    }
}
