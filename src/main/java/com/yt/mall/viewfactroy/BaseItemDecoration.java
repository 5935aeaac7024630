/*
 * Draws divider lines between RecyclerView items and reserves the space they occupy, for vertical
 * and horizontal LinearLayoutManager lists and for GridLayoutManager grids. RecyclerView calls
 * getItemOffsets during layout, before drawing. For grids, that call stores the child's adapter
 * position as the view tag and records the last span group index in mMaxSpanGroupIndex, and
 * drawSpace reads both. For linear lists, drawVertical and drawHorizontal paint into the top or
 * left gap reserved for positions above 0 and at least mStartPosition. Margins and start/end
 * insets exclude each other: whichever is set first sticks, and later setters for the other kind
 * do nothing.
 */
package com.yt.mall.viewfactroy;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BaseItemDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint;//使用Paint完成画笔的基本工作
    /**
     * Thickness of horizontal lines, i.e. their vertical extent, and the height of gaps reserved
     * above or below items.
     */
    private int mHeightHorizontal;//通过传进来的参数确定高度
    /**
     * Thickness of vertical lines, i.e. their width, and the width of gaps reserved left or right
     * of items.
     */
    private int mHeightVertical;//通过传进来的参数确定宽度
    /**
     * Both are measured from the item's leading edge (left in vertical lists, top in horizontal
     * ones), so end is not an inset from the far edge; null means the edge itself.
     */
    private Integer mStart, mEnd;//通过传进来的参数确定起点和终点
    /**
     * In linear lists, positions below this get neither a gap nor a line, and position 0 gets
     * neither in any case.
     */
    private int mStartPosition = 0;//通过传进来的参数确定从哪个位置开始画第一个分割线
    private final Rect mBounds = new Rect();//确定矩形边界 ,分割线的上下左右位置
    /**
     * Inset of lines from the item's left and right edges in vertical lists, or from its top and
     * bottom in horizontal ones.
     */
    private int mMarginLeft;
    private int mMarginRight;
    /**
     * Once either flag is set, setters of the other kind are ignored.
     */
    private boolean hasSetMargin;
    private boolean hasSetStartEnd;
    /**
     * Group index of the last adapter item, refreshed on every grid getItemOffsets call; rows or
     * columns before it get a trailing line.
     */
    private int mMaxSpanGroupIndex;

    /**
     * The paint is transparent, so this form only reserves spacing unless setColor is called.
     */
    public BaseItemDecoration(int height) {
        this.mHeightHorizontal = height;
        this.mHeightVertical = height;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.TRANSPARENT);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public BaseItemDecoration(int height, int color) {
        this.mHeightHorizontal = height;
        this.mHeightVertical = height;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Setting the margin here locks out setStart and setEnd for this instance.
     */
    public BaseItemDecoration(int height, int color, int margin) {
        this.mHeightHorizontal = height;
        this.mHeightVertical = height;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        this.mMarginLeft = margin;
        this.mMarginRight = margin;
        hasSetMargin = true;
    }

    public BaseItemDecoration setColor(int color) {
        mPaint.setColor(color);
        return this;
    }

    public BaseItemDecoration setHeight(int height) {
        this.mHeightHorizontal = height;
        this.mHeightVertical = height;
        return this;
    }

    /**
     * Ignored once margins are set. Setting only start leaves mEnd null, so the line still ends at
     * the item's far edge.
     */
    public BaseItemDecoration setStart(int start) {
        if (hasSetMargin) {

        } else {
            this.mStart = start;
            hasSetStartEnd = true;
        }
        return this;
    }

    public BaseItemDecoration setEnd(int end) {
        if (hasSetMargin) {

        } else {
            this.mEnd = end;
            hasSetStartEnd = true;
        }
        return this;
    }

    public BaseItemDecoration setStartPosition(int start) {
        this.mStartPosition = start;
        return this;
    }

    /**
     * Ignored once start or end is set; applies the same inset to both sides.
     */
    public BaseItemDecoration setMargin(int margin) {
        if (hasSetStartEnd) {

        } else {
            this.mMarginLeft = margin;
            this.mMarginRight = margin;
            hasSetMargin = true;
        }
        return this;
    }

    public BaseItemDecoration setMargin(int marginLeft, int marginRight) {
        if (hasSetStartEnd) {

        } else {
            this.mMarginLeft = marginLeft;
            this.mMarginRight = marginRight;
            hasSetMargin = true;
        }

        return this;
    }

    /**
     * Grids use both values; linear lists use only the one that matches their orientation.
     */
    public BaseItemDecoration setHeight(int heightHorizontal, int heightVertical) {
        this.mHeightHorizontal = heightHorizontal;
        this.mHeightVertical = heightVertical;
        return this;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        //1.分别判断LayoutManager是哪种类型，从而再判断是哪个方向
        //getOrientation（）查看LinearLayoutManager的方向，如下：
        //VERTICAL：垂直/HORIZONTAL：水平
        RecyclerView.LayoutManager mManager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it must be tested first; any other
        // layout manager gets no lines.
        if (mManager instanceof GridLayoutManager) {
            drawSpace(c, parent);
        } else if (mManager instanceof LinearLayoutManager) {
            if (((LinearLayoutManager) mManager).getOrientation() == RecyclerView.VERTICAL) {
                drawVertical(c, parent);
            } else {
                drawHorizontal(c, parent);
            }
        }

    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        // When the list clips to its padding, the lines are clipped the same way, so none paints
        // over the padding.
        if (parent.getClipToPadding()) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();

            c.clipRect(left, top, right, bottom);
        }

        int childCount = parent.getChildCount();
        // Lines follow adapter positions, matching the gaps that getItemOffsets reserves.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos > 0 && pos >= mStartPosition) {//只要大于指定position就画
                // mBounds includes the decoration offsets, so its top is the start of the gap
                // getItemOffsets reserved.
                parent.getDecoratedBoundsWithMargins(child, mBounds);

                int tempLeft = 0;
                int tempRight = 0;
                if (hasSetStartEnd) {
                    tempLeft = mStart == null ? mBounds.left : mBounds.left + mStart;
                    // Example: bounds 0–400, mStart 16, mEnd 300 gives a line from 16 to 300,
                    // because mEnd also counts from the left edge.
                    tempRight = mEnd == null ? mBounds.right : mBounds.left + mEnd;
                } else {
                    tempLeft = mBounds.left + mMarginLeft;
                    tempRight = mBounds.right - mMarginRight;
                }

                c.drawRect(tempLeft, mBounds.top,
                        tempRight,
                        mBounds.top + mHeightHorizontal,
                        mPaint);
            }
        }

    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        if (parent.getClipToPadding()) {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            c.clipRect(left, top, right, bottom);
        }

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            // Same position rule as drawVertical, applied here to the left gap.
            if (pos > 0 && pos >= mStartPosition) {

                parent.getDecoratedBoundsWithMargins(child, mBounds);

                int left = mBounds.left;//控制高度
                int right = left + mHeightVertical;


                int tempLeft = 0;
                int tempRight = 0;
                if (hasSetStartEnd) {
                    // Works along the vertical axis: start and end are offsets from the item's
                    // top, and the left/right margins inset from top and bottom.
                    tempLeft = mStart == null ? mBounds.top : mBounds.top + mStart;
                    tempRight = mEnd == null ? mBounds.bottom : mBounds.top + mEnd;
                } else {
                    tempLeft = mBounds.top + mMarginLeft;
                    tempRight = mBounds.bottom - mMarginRight;
                }

                c.drawRect(left, tempLeft, right, tempRight, mPaint);
            }

        }
    }


    private void drawSpace(Canvas c, RecyclerView parent) {
        if (parent.getClipToPadding()) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();

            c.clipRect(left, top, right, bottom);
        }

        GridLayoutManager gm = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = gm.getSpanCount();
        GridLayoutManager.SpanSizeLookup sizeLookup = gm.getSpanSizeLookup();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Reads the adapter position that getItemOffsets stored as the tag; a child without
            // that Integer tag fails the unboxing cast.
            int pos = (int) child.getTag();


            parent.getDecoratedBoundsWithMargins(child, mBounds);
            int top = mBounds.top;
            int bottom = mBounds.bottom;
            int left = mBounds.left;
            int right = mBounds.right;
            //获取当前的group index
            int curSpanGroupIndex = sizeLookup.getSpanGroupIndex(pos, spanCount);
            int curSpanSize = sizeLookup.getSpanSize(pos);
            int curSpanIndex = sizeLookup.getSpanIndex(pos, spanCount);

            // Vertical grid: a left line for items not in the first span, a bottom line for rows
            // before the last, and a right line after a last item that leaves its row partly
            // empty. Example: spanCount 3 with 7 equal items gives groups 0–2, and item 6 sits
            // alone at span 0. Rows 0 and 1 then get bottom lines, and item 6 gets a right-edge
            // line.
            if (gm.getOrientation() == RecyclerView.VERTICAL) {
                //除去span size 等于spanCount的item，leftIndex为0的，其它item的左边都画竖线
                if (curSpanSize < spanCount && curSpanIndex != 0) {
                    right = left + mHeightVertical;
                    c.drawRect(left, top, right, bottom, mPaint);
                }

                //除去最大的group index，其它的都画横线
                if (curSpanGroupIndex < mMaxSpanGroupIndex) {
                    left = mBounds.left;
                    right = mBounds.right;
                    top = mBounds.bottom - mHeightHorizontal;
                    c.drawRect(left, top, right, bottom, mPaint);
                }

                //最后一个元素，单独处理它右边的竖线
                if (pos == parent.getAdapter().getItemCount() - 1
                        && (curSpanSize >= spanCount || curSpanIndex == 0)) {
                    //从后面单独向前，统计本行剩余的span
                    int tempSpanSize = spanCount;
                    // Walks back, subtracting span sizes, until it reaches the item at span index
                    // 0; with the entry condition that is pos itself when its span index is 0.
                    // tempSpanSize then equals spanCount minus the item's span: 2 for a span-1
                    // item in a 3-span grid, 0 for a full-width item, which gets no line.
                    for (int tempIndex = pos; tempIndex <= pos; tempIndex--) {
                        int tempCount = sizeLookup.getSpanSize(tempIndex);
                        tempSpanSize -= tempCount;
                        if (sizeLookup.getSpanIndex(tempIndex, spanCount) == 0) {
                            break;
                        }
                    }

                    // This line lies just past mBounds.right, outside the space getItemOffsets
                    // reserved.
                    if (tempSpanSize > 0) {
                        left = mBounds.right;
                        right = mBounds.right + mHeightVertical;
                        top = mBounds.top;
                        bottom = mBounds.bottom;
                        c.drawRect(left, top, right, bottom, mPaint);
                    }
                }


            } else {
                //除去span size 等于spanCount的item，leftIndex为0的，其它item的顶边都画横线
                if (curSpanSize < spanCount && curSpanIndex != 0) {
                    c.drawRect(mBounds.left, mBounds.top,
                            mBounds.right,
                            mBounds.top + mHeightHorizontal,
                            mPaint);

                }
                //除去最大的group index，其它的都画竖线，控制高度
                if (curSpanGroupIndex < mMaxSpanGroupIndex) {
                    top = mBounds.top;
                    bottom = mBounds.bottom;

                    left = mBounds.right - mHeightVertical;
                    right = mBounds.right;

                    c.drawRect(left, top, right, bottom, mPaint);

                }

                //最后一个元素，单独处理它底部的横线
                if (pos == parent.getAdapter().getItemCount() - 1
                        && (curSpanSize >= spanCount || curSpanIndex == 0)) {
                    //从后面单独向前，统计本列剩余的span
                    int tempSpanSize = spanCount;
                    for (int tempIndex = pos; tempIndex <= pos; tempIndex--) {
                        int tempCount = sizeLookup.getSpanSize(tempIndex);
                        tempSpanSize -= tempCount;
                        if (sizeLookup.getSpanIndex(tempIndex, spanCount) == 0) {
                            break;
                        }
                    }

                    if (tempSpanSize > 0) {
                        c.drawRect(mBounds.left, mBounds.bottom, mBounds.right,
                                mBounds.bottom + mHeightHorizontal,
                                mPaint);
                    }
                }

            }

        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // The tag is how drawSpace learns each child's position, so it is stored here, before
        // drawing.
        view.setTag(pos);

        //获取布局管理器和方向
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int orientation = RecyclerView.VERTICAL;
        // Other layout managers keep the VERTICAL default but get no offsets, since all offset
        // logic sits inside this check.
        if (layoutManager instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            if (layoutManager instanceof GridLayoutManager) {
                //网格布局对应的为垂直和水平分割线
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                GridLayoutManager.SpanSizeLookup sizeLookup = gridLayoutManager.getSpanSizeLookup();
                int spanCount = gridLayoutManager.getSpanCount();

                int totalCount = parent.getAdapter().getItemCount();
                // Recomputed from the adapter's current count on every call. Example: 7 items with
                // span 1 each in 3 spans gives item 6 group index 2.
                mMaxSpanGroupIndex = sizeLookup.getSpanGroupIndex(totalCount - 1, spanCount);

                //获取当前的size
                int curSpanSize = sizeLookup.getSpanSize(pos);
                int curSpanIndex = sizeLookup.getSpanIndex(pos, spanCount);
                int curSpanGroupIndex = sizeLookup.getSpanGroupIndex(pos, spanCount);

                if (orientation == RecyclerView.VERTICAL) {

                    if (curSpanSize < spanCount && curSpanIndex != 0) {
                        //过滤两个条件的item属于特例
                        //1、spanSize为spanCount，说明他必定独占了一行
                        //2、第一个item不需要

                        //并且左侧必然会有一个竖线，需要预留位置
                        outRect.left = mHeightVertical;
                    }

                    //除去最大的group index，其它的都画横线
                    if (curSpanGroupIndex < mMaxSpanGroupIndex) {
                        //下面有点线，需要预留位置
                        outRect.bottom = mHeightHorizontal;
                    }
                } else {

                    if (curSpanSize < spanCount && curSpanIndex != 0) {
                        outRect.top = mHeightHorizontal;
                    }

                    if (curSpanGroupIndex < mMaxSpanGroupIndex) {
                        //右边有竖线，需要预留位置
                        outRect.right = mHeightVertical;
                    }
                }
            } else if (layoutManager instanceof LinearLayoutManager) {
                //线性布局对应的为水平和垂直分割线
                if (pos == 0 || pos < mStartPosition) {
                    return;
                } else {
                    if (orientation == RecyclerView.VERTICAL) {
                        outRect.top = mHeightHorizontal;
                    } else {
                        outRect.left = mHeightVertical;
                    }
                }
            }
        }
    }
}
