/*
 * Draws grouped section headers for a RecyclerView of BankInfo rows, where a section starts at
 * position 0 or wherever getSection() differs from the previous row. getItemOffsets reserves a
 * fixed gap above each such row, onDraw paints the header into that gap, and onDrawOver paints a
 * sticky copy of the first visible row's header at the top. All three index the same mData list by
 * position, so it must match the adapter's order and size.
 */
package com.yt.mall.order.refund;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yt.mall.order.model.BankInfo;

import java.util.List;

public class SectionItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A null or empty list turns off every header and every offset.
     */
    private List<BankInfo> mData;

    private final Paint mBgPaint;
    private final TextPaint mTextPaint;
    private final Rect mBounds;

    /**
     * Header height in raw pixels, not dp, shared by the offset, the in-list header and the sticky
     * header.
     */
    private final int mSectionHeight = 76;

    public SectionItemDecoration(List<BankInfo> datas) {
        mData = datas;

        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setColor(Color.parseColor("#f1f2f3"));

        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(28);
        mTextPaint.setColor(Color.parseColor("#999999"));

        mBounds = new Rect();
    }


    public void setData(List<BankInfo> datas) {
        mData = datas;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) childView.getLayoutParams();
            int itemPosition = lp.getViewLayoutPosition();

            // Skips views whose position has no matching entry, such as a row past the list end or
            // a negative position.
            if (mData == null || mData.isEmpty() || itemPosition > mData.size() - 1 || itemPosition <= -1) {
                continue;
            }

            // This rule must match getItemOffsets, otherwise a header would be painted over a row
            // with no reserved gap.
            if (itemPosition == 0) {
                //绘制header

                drawSection(c, left, right, childView, lp, itemPosition);

            } else if (!mData.get(itemPosition).getSection().equals(mData.get(itemPosition - 1).getSection())) {

                //绘制 header
                drawSection(c, left, right, childView, lp, itemPosition);

            }
        }

    }


    private void drawSection(Canvas canvas, int left, int right, View child, RecyclerView.LayoutParams params, int position) {

        // The band covers the mSectionHeight pixels directly above the child's top margin, which
        // is exactly the gap getItemOffsets left.
        canvas.drawRect(
                left,
                child.getTop() - params.topMargin - mSectionHeight,
                right,
                child.getTop() - params.topMargin,
                mBgPaint);

        //绘制header文字
        mTextPaint.getTextBounds(mData.get(position).getSection(), 0, mData.get(position).getSection().length(), mBounds);
        // The baseline sits half the header height minus half the text height above the gap's
        // bottom; with text 20 px tall that is 38 - 10 = 28 px up, centring the glyphs in the 76
        // px band.
        canvas.drawText(
                mData.get(position).getSection(),
                child.getPaddingLeft(),
                child.getTop() - params.topMargin - (mSectionHeight / 2f - mBounds.height() / 2f),
                mTextPaint);
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // GridLayoutManager is a LinearLayoutManager, so it takes this path; any other layout
        // manager falls back to position 0.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int firstVisiblePosition = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        }

        // findFirstVisibleItemPosition gives -1 when no item is shown.
        if (firstVisiblePosition < 0) return;

        if (mData == null || mData.isEmpty() || firstVisiblePosition > mData.size() - 1) {
            return;
        }

        //绘制 悬浮 header

        int headerHeight = mSectionHeight;
        String tag = mData.get(firstVisiblePosition).getSection();
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(firstVisiblePosition);

        if (holder == null) {
            return;
        }
        View view = holder.itemView;


        //当前view不是最后一个，并且下一个view的tag不等于当前的tag
        boolean flag = false;
        // The sticky header is pushed up only when the next row starts a new section and the
        // current row's bottom is above the header height: a bottom at 50 px gives a translate of
        // 50 - 76 = -26, so the old header slides out as the next one arrives.
        if (firstVisiblePosition + 1 < mData.size() && !tag.equals(mData.get(firstVisiblePosition + 1).getSection())) {
            if ((view.getHeight() + view.getTop()) < headerHeight) {
                c.save();//保存画布当前的状态
                flag = true;
                c.translate(0, view.getHeight() + view.getTop() - headerHeight);
            }
        }

        // Drawn in parent coordinates at the top padding, independent of where the first row sits.
        c.drawRect(
                parent.getPaddingLeft(),
                parent.getPaddingTop(),
                parent.getRight() - parent.getPaddingRight(),
                parent.getPaddingTop() + headerHeight,
                mBgPaint);

        mTextPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        c.drawText(
                tag,
                view.getPaddingLeft(),
                parent.getPaddingTop() + headerHeight - (mSectionHeight / 2f - mBounds.height() / 2f),
                mTextPaint);

        // Restores only when save was called, keeping the two calls balanced.
        if (flag) {
            c.restore();//恢复画布到之前保存的状态
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Uses the adapter position, so a view being removed reports -1 and gets no offset.
        int itemPosition = parent.getChildAdapterPosition(view);

        if (mData == null || mData.isEmpty() || itemPosition > mData.size() - 1 || itemPosition <= -1) {
            return;
        }

        int headerHeight = mSectionHeight;

        if (itemPosition == 0) {

            // Other rows keep a zero top offset; this choice must stay in step with onDraw.
            outRect.top = headerHeight;

        } else {

            if (!mData.get(itemPosition).getSection().equals(mData.get(itemPosition - 1).getSection())) {
                outRect.top = headerHeight;
            }
        }
    }
}
