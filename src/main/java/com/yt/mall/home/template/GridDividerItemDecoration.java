package com.yt.mall.home.template;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves gaps between grid cells and paints them in one colour: by default horizontalSize px below
 * and verticalSize px to the right of every cell. Subclasses choose each cell's gaps in
 * getItemOffsets.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mHorizontalSize;
    private final int mVerticalSize;
    private final Rect mBounds = new Rect();

    public GridDividerItemDecoration(Context context, int color, int horizontalSize, int verticalSize) {
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mHorizontalSize = horizontalSize;
        mVerticalSize = verticalSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        outRect.set(0, 0, mVerticalSize, mHorizontalSize);
    }

    /**
     * Fills the part of each cell's decorated bounds that the cell itself does not cover.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            int left = child.getLeft() + Math.round(child.getTranslationX());
            int top = child.getTop() + Math.round(child.getTranslationY());
            int right = child.getRight() + Math.round(child.getTranslationX());
            int bottom = child.getBottom() + Math.round(child.getTranslationY());
            c.drawRect(mBounds.left, mBounds.top, mBounds.right, top, mPaint);
            c.drawRect(mBounds.left, bottom, mBounds.right, mBounds.bottom, mPaint);
            c.drawRect(mBounds.left, top, left, bottom, mPaint);
            c.drawRect(right, top, mBounds.right, bottom, mPaint);
        }
    }
}
