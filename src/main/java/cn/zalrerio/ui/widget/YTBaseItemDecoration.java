/*
 * Reserves gaps between RecyclerView items and fills them with one Paint, choosing grid or list
 * logic from the layout manager. For each child, getItemOffsets first stores the child's adapter
 * position as its view tag and, in grids, stores the span group index of the last adapter item in
 * mMaxSpanGroupIndex. onDraw then calls drawSpace for a GridLayoutManager, or drawVertical or
 * drawHorizontal for a plain LinearLayoutManager depending on orientation. drawSpace reads both
 * the tag and mMaxSpanGroupIndex, so it depends on offsets having been computed for the current
 * layout. Every setter returns this, so calls can be chained.
 */
package cn.zalrerio.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 增强版「用于设置RecyclerView 的item分割线 的封装类」
 *
 * <p>support grid layout and line layout</p>
 */
public class YTBaseItemDecoration extends RecyclerView.ItemDecoration {


    // 分割线的厚度高度 宽度
    private int mHeightHorizontal;
    /**
     * Width of lines running top to bottom: the gap left of each item in a horizontal list and
     * between columns of a vertical grid. mHeightHorizontal is the matching thickness for lines
     * running left to right.
     */
    private int mHeightVertical;
    // margin
    private int mMarginLeft;
    /**
     * Margins only shorten the painted line at its start (left or top) and end (right or bottom);
     * getItemOffsets ignores them, so the reserved gap keeps its full size.
     */
    private int mMarginRight;

    /**
     * Only the list layouts check this value; the grid branches of getItemOffsets and drawSpace
     * never read it.
     */
    private int mStartPosition = 0;


    /**
     * Reused by each draw helper as the output of getDecoratedBoundsWithMargins, so no Rect is
     * allocated per child per frame.
     */
    private Rect mBounds = new Rect();
    /**
     * Written in getItemOffsets and read in drawSpace to recognise the final row (vertical grid)
     * or column (horizontal grid), which gets no trailing line.
     */
    private int mMaxSpanGroupIndex;

    // 分割线颜色
    private Paint mPaint;

    /**
     * Sets both thicknesses to height and paints in transparent, so the gaps are reserved but
     * nothing visible is drawn; margins stay 0.
     */
    public YTBaseItemDecoration(int height) {
        mHeightHorizontal = height;
        mHeightVertical = height;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.TRANSPARENT);
        mPaint.setStyle(Paint.Style.FILL);
    }


    /**
     * Same as the single-argument form, but fills the gaps with the given color.
     */
    public YTBaseItemDecoration(int height, int color) {
        mHeightHorizontal = height;
        mHeightVertical = height;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Also applies margin to both ends of every painted line.
     */
    public YTBaseItemDecoration(int height, int color, int margin) {
        mHeightHorizontal = height;
        mHeightVertical = height;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mMarginLeft = margin;
        mMarginRight = margin;
    }

    /**
     * 设置分割线颜色值
     *
     * @param color Color Int 颜色值
     */
    public YTBaseItemDecoration setColor(@ColorInt int color) {
        // Changes the shared Paint in place, so the next draw pass uses the new color.
        mPaint.setColor(color);
        return this;
    }


    /**
     * 设置分割线厚度
     *
     * @param height 厚度
     */
    public YTBaseItemDecoration setHeight(int height) {
        // Sets both directions to the same thickness; getItemOffsets reads these fields, so the
        // reserved gaps change as well as the painted bars.
        this.mHeightHorizontal = height;
        this.mHeightVertical = height;
        return this;
    }

    /**
     * 设置分割线开始位置
     *
     * @param startPosition 0 表示第一个开始画分割线 依次类推
     */
    public YTBaseItemDecoration setStartPosition(int startPosition) {
        // With the value 3, list items 1 and 2 get neither gap nor line. Because item 0 is always
        // skipped, the values 0 and 1 behave alike.
        this.mStartPosition = startPosition;
        return this;
    }


    /**
     * 设置（水平/垂直）分割线左右距离
     */
    public YTBaseItemDecoration setMargin(int margin) {
        // Applies the same inset to both ends of each line.
        this.mMarginLeft = margin;
        this.mMarginRight = margin;
        return this;
    }

    /**
     * 设置（水平/垂直）分割线左右距离
     *
     * @param marginLeft  分割线locatain 左侧距离（边界）
     *                    <p>
     *                    TopOrBottom ModeLeft to Right
     *                    <p>
     *                    LeftOrRight  ModeTop to Bottom
     * @param marginRight 分割线左右右侧距离（边界）
     *                    <p>
     *                    TopOrBottom Mode Right to left
     *                    <p>
     *                    LeftOrRightModelBottom To Top
     */
    public YTBaseItemDecoration setMargin(int marginLeft, int marginRight) {
        this.mMarginLeft = marginLeft;
        this.mMarginRight = marginRight;
        return this;
    }

    /**
     * 设置不同方向的高度
     *
     * @param heightHorizontal TopOrBottom Mode Height
     *                         <p>
     *                         LeftOrRight Mode Width
     * @param heightVertical   TopOrBottom Mode Width
     *                         <p>
     *                         LeftOrRightModel Height
     */
    public YTBaseItemDecoration setHeight(int heightHorizontal, int heightVertical) {
        // Lets row lines and column lines have different thicknesses; in a vertical list only
        // heightHorizontal is used, and in a horizontal list only heightVertical.
        this.mHeightHorizontal = heightHorizontal;
        this.mHeightVertical = heightVertical;
        return this;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // save/restore brackets the clipRect applied inside the draw helpers, so the clip does not
        // reach later drawing on the same canvas.
        c.save();
        // GridLayoutManager extends LinearLayoutManager, so the grid test must come first;
        // otherwise grids would take the list branch.
        if (layoutManager instanceof GridLayoutManager) {
            drawSpace(c, parent);
        } else if (layoutManager instanceof LinearLayoutManager) {
            if (((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL) {
                drawVertical(c, parent);
            } else {
                drawHorizontal(c, parent);
            }
        }
        c.restore();

    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View child, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(child);
        // drawSpace reads this tag back as an int instead of asking the adapter again. Any other
        // tag set on the item view is overwritten.
        child.setTag(itemPosition);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int order = ((LinearLayoutManager) layoutManager).getOrientation();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
                int spanCount = gridLayoutManager.getSpanCount();
                // Recomputed for every child. Example: 7 items of span 1 with spanCount 3 fall
                // into groups 0,0,0,1,1,1,2, so the value is 2.
                mMaxSpanGroupIndex = spanSizeLookup.getSpanGroupIndex(parent.getAdapter().getItemCount() - 1, spanCount);
                int spanSize = spanSizeLookup.getSpanSize(itemPosition);
                int spanIndex = spanSizeLookup.getSpanIndex(itemPosition, spanCount);
                int spanGroupIndex = spanSizeLookup.getSpanGroupIndex(itemPosition, spanCount);
                if (order == LinearLayoutManager.VERTICAL) {
                    // In a vertical grid, an item that is not full-width and not in the first
                    // column gets a left gap. Every row except the last gets a bottom gap. With
                    // spanCount 3, the items at spanIndex 1 and 2 get left offsets and spanIndex 0
                    // does not.
                    if (spanSize < spanCount && spanIndex != 0) {
                        outRect.left = mHeightVertical;
                    }
                    if (spanGroupIndex < mMaxSpanGroupIndex) {
                        outRect.bottom = mHeightHorizontal;
                    }
                } else {
                    // Mirror of the vertical case: items outside the first row get a top gap, and
                    // every column except the last gets a right gap.
                    if (spanSize < spanCount && spanIndex != 0) {
                        outRect.top = mHeightHorizontal;
                    }
                    if (spanGroupIndex < mMaxSpanGroupIndex) {
                        outRect.right = mHeightVertical;
                    }
                }
            } else {
                // The first item never gets a leading gap, so list gaps appear only between items.
                if (itemPosition == 0) {
                    // 当recyclerView 设置HeaderView、listLoaderView时，此处的判断需要修改为>0
                    return;
                }
                if (itemPosition < mStartPosition) {
                    return;
                }
                // The gap goes before each item (top or left); the list draw helpers paint from
                // the leading edge of the decorated bounds to match.
                if (order == LinearLayoutManager.VERTICAL) {
                    outRect.top = mHeightHorizontal;
                } else {
                    outRect.left = mHeightVertical;
                }
            }
        }
    }



    private void drawVertical(Canvas c, RecyclerView parent) {
        // When the RecyclerView clips to padding, lines of items partly scrolled into the padding
        // are clipped too.
        if (parent.getClipToPadding()) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        }
        int childCount = parent.getChildCount();
        // The skip of item 0 and the mStartPosition test use the adapter position, matching the
        // gaps reserved in getItemOffsets.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > 0 && position >= mStartPosition) {
                // The decorated bounds include the top offset, so mBounds.top is the top of the
                // reserved gap; the bar fills it down by mHeightHorizontal, inset by the left and
                // right margins.
                parent.getDecoratedBoundsWithMargins(child, mBounds);
                int dividerLeft = mBounds.left + mMarginLeft;
                int dividerRight = mBounds.right - mMarginRight;
                int dividerTop = mBounds.top;
                c.drawRect(dividerLeft, dividerTop, dividerRight, dividerTop + mHeightHorizontal, mPaint);
            }
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        if (parent.getClipToPadding()) {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            c.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            //（如果) 当recyclerView 设置HeaderView、listLoaderView时，此处的判断需要修改为>0
            if (position > 0 && position >= mStartPosition) {
                // The bar fills the left gap, mHeightVertical wide from the decorated left edge.
                // mMarginLeft insets its top end and mMarginRight its bottom end.
                parent.getDecoratedBoundsWithMargins(child, mBounds);
                int left = mBounds.left;
                int right = left + mHeightVertical;
                c.drawRect(left, mBounds.top + mMarginLeft, right, mBounds.bottom - mMarginRight, mPaint);
            }
        }
    }


    private void drawSpace(Canvas c, RecyclerView parent) {
        if (parent.getClipToPadding()) {
            int left = parent.getPaddingLeft();
            int top = parent.getPaddingTop();
            int right = parent.getWidth() - parent.getPaddingRight();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            c.clipRect(left, top, right, bottom);
        }
        // Only reached from onDraw's GridLayoutManager branch.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = gridLayoutManager.getSpanCount();
        GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
        int childCount = parent.getChildCount();
        int end;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // The position comes from the tag set in getItemOffsets, so each visible child needs
            // offsets computed first.
            int position = (int) child.getTag();
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // DecorationView 显示的那个gridLayoutManager的那个组
            int spanGroupIndex = spanSizeLookup.getSpanGroupIndex(position, spanCount);
            // spanSize :  DecorationView 占那个spanSize 间隔
            int spanSize = spanSizeLookup.getSpanSize(position);
            // spanIndex : DecorationView 在对应spanGroup 的位置
            int spanIndex = spanSizeLookup.getSpanIndex(position, spanCount);

            if (gridLayoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
                //画垂直方向（topOrBottom）
                // 非处理位置（spanSize=1）且非最左侧
                if (spanIndex != 0 && spanSize < spanCount) {
                    // Column line in the left gap. In the last row it ends at bottom minus
                    // mMarginRight. With a right margin in other rows it stops a further
                    // mHeightHorizontal up, clear of the row gap; with no margin it runs through
                    // the gap to meet the row line. Example: bottom 200, margin 10, thickness 4
                    // gives 186 for inner rows and 190 for the last row.
                    int leftMargin = mBounds.left;
                    int startStep = leftMargin + mHeightVertical;
                    int topStep = mBounds.top + mMarginLeft;
                    int bottomMargin;
                    if (spanGroupIndex == mMaxSpanGroupIndex) {
                        // 最后一组，最底端分割线
                        bottomMargin = mBounds.bottom - mMarginRight;
                    }else if (mMarginRight > 0) {
                        bottomMargin = mBounds.bottom - mMarginRight - mHeightHorizontal;
                    }else {
                        // 保持和右边View底端对齐
                        bottomMargin = mBounds.bottom;
                    }
                    c.drawRect(leftMargin, topStep, startStep, bottomMargin, mPaint);
                }
                //  底端分割线
                if (spanGroupIndex < mMaxSpanGroupIndex) {
                    // Row line filling the bottom gap. A first-column item starts after
                    // mMarginLeft; other columns with a margin also skip the column gap. Example:
                    // left 100, margin 8, mHeightVertical 4 gives 112; with no margin the line
                    // starts at the left edge and covers the junction.
                    int startStep;
                    // 非最底端
                    if (spanIndex == 0) {
                        startStep = mBounds.left + mMarginLeft;
                    } else if (mMarginLeft > 0) {
                        startStep = mBounds.left + mMarginLeft + mHeightVertical;
                    } else {
                        // 左边View的顶部 优先
                        startStep = mBounds.left;
                    }
                    end = mBounds.right - mMarginRight;
                    int bottomStep = mBounds.bottom;
                    c.drawRect(startStep, bottomStep - mHeightHorizontal, end, bottomStep, mPaint);
                }

                // 某行不满足占满占满spanSize 的处理
                if (position == parent.getAdapter().getItemCount() - 1) {
                    // 计算出此行已有spanSize
                    int hasUseSpans = spanCount;
                    // 从此位置向前计算，查询已经使用的spanSize
                    for (int before = position; before <= position; before--) {
                        hasUseSpans -= spanSizeLookup.getSpanSize(before);
                        if (spanSizeLookup.getSpanIndex(before, spanCount) == 0) {
                            break;
                        }
                    }
                    // todo: 此处计算逻辑需要改进
                    if (hasUseSpans > 0) {
                        // When spans remain unused, a column line mHeightVertical wide is painted
                        // just right of the last item, outside its decorated bounds.
                        int startStep = mBounds.right;
                        int rightWidth = mBounds.right + mHeightVertical;
                        c.drawRect(startStep, mBounds.top + mMarginLeft, rightWidth, mBounds.bottom - mMarginRight, mPaint);
                    }
                }

            } else {
                //画水平方向（LeftOrRight）
                // 非最顶端
                if (spanSize < spanCount && spanIndex != 0) {
                    // Row line across the top gap of items outside the first row, starting after
                    // mMarginLeft. In the last column it ends at right minus mMarginRight. With a
                    // right margin elsewhere it stops mHeightVertical earlier, clear of the column
                    // gap; otherwise it runs to the right edge.
                    int leftStep = mBounds.left + mMarginLeft;
                    int topWidth;
                    if (spanGroupIndex == mMaxSpanGroupIndex) {
                        topWidth = mBounds.right - mMarginRight;
                    } else if (mMarginRight > 0) {
                        topWidth = mBounds.right - mMarginRight - mHeightVertical;
                    }else {
                        // 左边View的顶部 优先
                        topWidth = mBounds.right;
                    }
                    c.drawRect(leftStep, mBounds.top, topWidth, mBounds.top + mHeightHorizontal, mPaint);
                }
                // todo 右侧分割线
                if (spanGroupIndex < mMaxSpanGroupIndex) {
                    // Column line in the right gap, mHeightVertical wide, ending at bottom minus
                    // mMarginRight. The top starts after mMarginLeft in the first row, after the
                    // margin plus mHeightHorizontal when a margin is set, and otherwise at the top
                    // edge.
                    int startTopStep = mBounds.right - mHeightVertical;
                    int topWidth = mBounds.right;
                    int bottomHeight;
                    if (spanIndex == 0) {
                        bottomHeight = mBounds.bottom - mMarginRight;
                        end = mBounds.top + mMarginLeft;
                    } else if (mMarginLeft > 0) {
                        bottomHeight = mBounds.bottom - mMarginRight;
                        end = mBounds.top + mMarginLeft + mHeightHorizontal;
                    } else {
                        // 左边View的顶部 优先
                        end = mBounds.top;
                        bottomHeight = mBounds.bottom - mMarginRight;
                    }
                    c.drawRect(startTopStep, end, topWidth, bottomHeight, mPaint);
                }
                // 某行不满足占满占满spanSize 的处理
                if (position == parent.getAdapter().getItemCount() - 1) {
                    // 计算出此行已有spanSize
                    int hasUseSpans = spanCount;
                    // 从此位置向前计算，查询已经使用的spanSize
                    for (int before = position; before <= position; before--) {
                        hasUseSpans -= spanSizeLookup.getSpanSize(before);
                        if (spanSizeLookup.getSpanIndex(before, spanCount) == 0) {
                            break;
                        }
                    }
                    // todo: 此处计算逻辑需要改进
                    if (hasUseSpans > 0) {
                        int leftStep = mBounds.left + mMarginLeft;
                        int rightWidth = mBounds.right - mMarginRight;
                        c.drawRect(leftStep, mBounds.bottom, rightWidth, mBounds.bottom + mHeightHorizontal, mPaint);
                    }
                }

            }
        }
    }


}
