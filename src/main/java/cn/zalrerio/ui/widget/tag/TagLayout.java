/*
 * Flow layout that places child views left to right and wraps them into rows, with an optional
 * RecyclerView adapter. onMeasure groups the visible children into Line records in tagLineList,
 * recycling old Line objects through tagLineCache, and sizes the view from the row widths and
 * heights. onLayout then positions children purely from those rows, so it relies on onMeasure
 * having run first. setAdapter registers an observer on the adapter, and the spacing and line-cap
 * setters request a new layout only when the value changes.
 */
package cn.zalrerio.ui.widget.tag;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalrerio.ui.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TagLayout extends ViewGroup implements TagView {
    private int horizontalSpace;
    /**
     * Package-visible so ScrollTagLayout can add the same gap when it sums row heights.
     */
    int verticalSpace;
    private int maxLine;

    private final LinkedList<Line> tagLineCache = new LinkedList<>();
    /**
     * Rebuilt on every measure pass; ScrollTagLayout reads it directly after measuring.
     */
    final LinkedList<Line> tagLineList = new LinkedList<>();

    private RecyclerView.Adapter adapter;
    private TagView.Observer observer = new Observer(this);

    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagLayout);
        horizontalSpace = typedArray.getDimensionPixelSize(R.styleable.TagLayout_horizontalSpace, 0);
        verticalSpace = typedArray.getDimensionPixelSize(R.styleable.TagLayout_verticalSpace, 0);
        maxLine = typedArray.getInteger(R.styleable.TagLayout_maxLines, -1);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Last pass's rows go back to the cache before rebuilding, so repeated measures reuse Line
        // objects instead of allocating new ones.
        tagLineClear();

        // The list always starts with one row, so a layout with no visible children measures to
        // its padding alone.
        tagLineList.add(newTagLine());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            Line currentLine = tagLineList.getLast();
            // This is the spacing to put before the child: none when the row is empty,
            // horizontalSpace otherwise.
            int lineWidth = currentLine.tagItemList.isEmpty() ? 0 : horizontalSpace;

            // A child wraps only when the row already holds something, so a child wider than the
            // available width still gets a row of its own. Example: available 200, space 10, row
            // width 150 and child 50 give 10 + 150 + 50 = 210 > 200, so the child starts a new
            // row.
            if (!currentLine.tagItemList.isEmpty() && lineWidth + currentLine.width + childWidth > parentWidth - getPaddingStart() - getPaddingEnd()) {
                // Once the cap is reached the loop stops; this child and all later ones join no
                // row, so onLayout never positions them.
                if (maxLine > 0 && tagLineList.size() == maxLine) break;
                Line line = newTagLine();
                // The new row's width has no leading space, matching onLayout, which adds spacing
                // only between items.
                line.width += childWidth;
                line.height = childHeight;
                line.tagItemList.add(child);
                tagLineList.add(line);
            } else {
                currentLine.width += lineWidth + childWidth;
                currentLine.height = Math.max(currentLine.height, childHeight);
                currentLine.tagItemList.add(child);
            }
        }

        int viewWidth = 0, viewHeight = 0;
        // Content width is the widest row; height sums the row heights with verticalSpace between
        // rows, not above the first.
        for (int i = 0; i < tagLineList.size(); i++) {
            Line line = tagLineList.get(i);
            viewWidth = Math.max(line.width, viewWidth);
            viewHeight += line.height + (i > 0 ? verticalSpace : 0);
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Any mode but EXACTLY, including AT_MOST, takes the content size plus padding without
        // clamping it to the given size.
        int width = widthMode == MeasureSpec.EXACTLY ? parentWidth : viewWidth + getPaddingStart() + getPaddingEnd();

        int heightMeasure = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = heightMode == MeasureSpec.EXACTLY ? heightMeasure : viewHeight + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(width, height);
    }

    private Line newTagLine() {
        // A reset Line is reused from the cache when one is available.
        Line line = tagLineCache.poll();
        if (line == null) {
            line = new Line();
        }
        return line;
    }

    private void tagLineClear() {
        Iterator<Line> iterator = tagLineList.iterator();
        while (iterator.hasNext()) {
            Line line = iterator.next();
            line.width = 0;
            line.height = 0;
            line.tagItemList.clear();
            // Lines are reset before entering the cache so newTagLine can hand them out as empty
            // rows.
            tagLineCache.offer(line);
            iterator.remove();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The l, t, r and b bounds are not used; positions come from padding and the row data.
        int lineTop = getPaddingTop();
        for (int lineIndex = 0; lineIndex < tagLineList.size(); lineIndex++) {
            lineTop += lineIndex > 0 ? verticalSpace : 0;
            int left = getPaddingStart();
            Line line = tagLineList.get(lineIndex);
            List<View> viewList = line.tagItemList;
            for (int i = 0; i < viewList.size(); i++) {
                View view = viewList.get(i);
                // Each child is centred vertically in its row: a 30 px child in a 40 px row gets
                // top = lineTop + 20 - 15 = lineTop + 5.
                int top = lineTop + line.height / 2 - view.getMeasuredHeight() / 2;
                left += i > 0 ? horizontalSpace : 0;
                view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
                left += view.getMeasuredWidth();
            }
            lineTop += line.height;
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter oldAdapter = this.adapter;
        this.adapter = adapter;
        // Unregistering first lets the same adapter be passed again without registering the
        // observer on it twice.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        if (adapter != null) {
            // The observer's cache is cleared only when the adapter actually changes, so setting
            // the same adapter again keeps it.
            if (adapter != oldAdapter) {
                observer.clearCache();
            }
            adapter.registerAdapterDataObserver(observer);
            // Notifying right after registering makes the observer receive the adapter's current
            // data at once.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setHorizontalSpace(int horizontalSpace) {
        // Equal values return early, avoiding a needless layout pass.
        if (this.horizontalSpace == horizontalSpace) return;
        this.horizontalSpace = horizontalSpace;
        requestLayout();
    }

    @Override
    public void setVerticalSpace(int verticalSpace) {
        if (this.verticalSpace == verticalSpace) return;
        this.verticalSpace = verticalSpace;
        requestLayout();
    }

    @Override
    public void setMaxLine(int maxLine) {
        if (this.maxLine == maxLine) return;
        this.maxLine = maxLine;
        requestLayout();
    }
}
