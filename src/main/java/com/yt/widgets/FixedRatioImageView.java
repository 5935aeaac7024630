/*
 * Image view whose measured size keeps a fixed ratio between width and height. The ratio comes
 * from two float attributes or from the setters. After the normal ImageView measurement, onMeasure
 * keeps one side and recomputes the other from whichever ratio is set. The setters store a new
 * ratio and request layout, so the next measure pass applies it.
 */
package com.yt.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import cn.zalrerio.ui.R;

public class FixedRatioImageView extends AppCompatImageView {
    private float mHeightPercentReferW = 0f; //高度占宽度的比例
    private float mWidthPercentReferH = 0f; //宽度占高度的比例

    public FixedRatioImageView(Context context) {
        super(context);
        init(null, 0);
    }

    public FixedRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Both ratios default to 0 when the attribute is absent. The one-argument constructor
        // passes null attrs, so it also ends with both at 0.
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.FixedRatioImageView, defStyle, 0);

        mHeightPercentReferW = a.getFloat(R.styleable.FixedRatioImageView_layout_heightPercentReferW, 0f);
        mWidthPercentReferH = a.getFloat(R.styleable.FixedRatioImageView_layout_widthPercentReferH, 0f);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A nonzero width ratio wins and the measured height is kept: height 200 with ratio 1.5
        // gives width 300. Otherwise width is kept and height is width times the height ratio, so
        // width 300 with ratio 0.5 gives 150. With both ratios at 0 the height becomes 0, and the
        // int cast drops fractions.
        if (mWidthPercentReferH != 0f) {
            // 以高度为基准计算宽度
            setMeasuredDimension((int) (getMeasuredHeight() * mWidthPercentReferH), getMeasuredHeight());
        } else {
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * mHeightPercentReferW));
        }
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
}
