/*
 * Wraps a TagLayout in a ScrollView so child views flow into rows and can scroll vertically, with
 * an optional cap on how many rows are visible. The constructor adds the inner TagLayout and
 * forwards the spacing attributes to it. setAdapter, getAdapter and the spacing setters pass
 * straight through to it. The row cap is kept in this class instead: the inner layout still builds
 * every row, and onMeasure reads its tagLineList after the normal measure pass to shrink the
 * height.
 */
package cn.zalrerio.ui.widget.tag;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalrerio.ui.R;

import java.util.LinkedList;

public class ScrollTagLayout extends ScrollView implements TagView {

    final TagLayout tagLayout;
    private int maxLine;

    public ScrollTagLayout(Context context) {
        this(context, null);
    }

    public ScrollTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tagLayout = new TagLayout(context);
        addView(tagLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScrollTagLayout);
        setHorizontalSpace(typedArray.getDimensionPixelSize(R.styleable.ScrollTagLayout_horizontalSpace, 0));
        setVerticalSpace(typedArray.getDimensionPixelSize(R.styleable.ScrollTagLayout_verticalSpace, 0));
        // maxLines is kept here rather than handed to tagLayout, so every row still exists and
        // rows past the cap are reached by scrolling; -1 means no cap.
        maxLine = typedArray.getInteger(R.styleable.ScrollTagLayout_maxLines, -1);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring first fills tagLayout.tagLineList, which the row loop below reads.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        LinkedList<Line> tagLineList = tagLayout.tagLineList;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            // A cap of zero or less, or one at least as large as the row count, keeps the height
            // ScrollView already measured.
            if (maxLine <= 0 || maxLine >= tagLineList.size()) return;
            int viewHeight = 0;
            // Example: rows 40, 40 and 40 px high, verticalSpace 8 and maxLine 2 give 40 + 8 + 40
            // = 88, plus vertical padding.
            for (int i = 0; i < maxLine; i++) {
                Line line = tagLineList.get(i);
                viewHeight += line.height + (i > 0 ? tagLayout.verticalSpace : 0);
            }
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), viewHeight + getPaddingTop() + getPaddingBottom());
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        tagLayout.setAdapter(adapter);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return tagLayout.getAdapter();
    }

    @Override
    public void setHorizontalSpace(int horizontalSpace) {
        tagLayout.setHorizontalSpace(horizontalSpace);
    }

    @Override
    public void setVerticalSpace(int verticalSpace) {
        tagLayout.setVerticalSpace(verticalSpace);
    }

    @Override
    public void setMaxLine(int maxLine) {
        // requestLayout re-runs onMeasure so the new cap takes effect; unlike TagLayout's setters,
        // this one does not skip equal values.
        this.maxLine = maxLine;
        requestLayout();
    }
}
