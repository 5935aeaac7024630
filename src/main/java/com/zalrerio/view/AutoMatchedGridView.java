/*
 * Lets a GridView grow to the full height of its rows instead of scrolling, by measuring its
 * height against a very large upper limit.
 */
package com.zalrerio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 使GridView适应内容的高度
 */

public class AutoMatchedGridView extends GridView {

    public AutoMatchedGridView(Context context) {
        super(context);
    }

    public AutoMatchedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoMatchedGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so the size it carries must fit in the
        // lower 30 bits; Integer.MAX_VALUE >> 2 fits, and AT_MOST lets the grid take as much
        // height as its rows need.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
