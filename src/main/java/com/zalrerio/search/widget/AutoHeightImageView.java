/*
 * Image view that takes the width its parent offers and derives its height from the drawable's
 * aspect ratio. It falls back to normal measuring when there is no drawable or the drawable
 * reports no positive width.
 */
package com.zalrerio.search.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image as wide as its place and as high as its picture's aspect ratio asks.
 */
public class AutoHeightImageView extends AppCompatImageView {

    public AutoHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 300 with a 400×200 picture gives ceil(300×200/400) = 150; the height
            // spec is ignored.
            setMeasuredDimension(width, (int) Math.ceil((float) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth()));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
