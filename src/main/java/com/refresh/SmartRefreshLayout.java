/*
 * Moves the header, content and footer together by one signed offset: positive while pulling down
 * to refresh, negative while pulling up to load more. Touches are taken from the content only once
 * it cannot scroll further that way, then halved into the offset; on release the offset decides
 * between starting a refresh, starting a load or settling back to zero. A state field allows one
 * operation at a time, and each stays open, with its header or footer shown, until the owner calls
 * its finish method.
 */
package com.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalrerio.ui.R;

import com.refresh.api.RefreshHeader;
import com.refresh.api.RefreshLayout;
import com.refresh.listener.OnLoadMoreListener;
import com.refresh.listener.OnMultiPurposeListener;
import com.refresh.listener.OnRefreshListener;
import com.refresh.listener.OnRefreshLoadMoreListener;

/**
 * Container of one scrolling content view: pulling down at the top past the header's height
 * refreshes, pulling up at the bottom (or a list scrolling to its end) loads more. The owner
 * ends each with finishRefresh / finishLoadMore; setNoMoreData stops further loads.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /**
     * One operation at a time: refresh and load-more both need STATE_NONE to start.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;
    /**
     * The offset moves half as far as the finger, so reaching the header's height takes twice that
     * drag.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final long SETTLE_DURATION = 250;

    public boolean mEnableRefresh = true;
    public boolean mEnableLoadMore = false;

    private boolean mNoMoreData;
    private int mState = STATE_NONE;
    /**
     * Signed distance of the content from rest: above zero shows the header, below zero the
     * footer.
     */
    private int mOffset;
    /**
     * Y the current drag is measured from; reset once a drag is taken so the offset starts near
     * zero.
     */
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;
    private final int mHeaderHeight;
    private final int mFooterHeight;
    private final Header mHeader;
    private final TextView mFooter;
    private View mContent;
    /**
     * Scrolling descendant used to test whether the content is at its top or bottom; when null,
     * the content view itself is tested.
     */
    private View mScrollTarget;
    private ValueAnimator mAnimator;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnMultiPurposeListener mMultiPurposeListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (60 * density);
        mFooterHeight = (int) (50 * density);
        mHeader = new Header(context);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachIndicators();
    }

    private void attachIndicators() {
        // Runs from both inflation and attachment, so a layout built in code still gets its
        // indicators; the header having a parent marks that it has already run. The content is
        // read before the header and footer are added, so it is the layout's own first child.
        if (mHeader.getParent() != null) {
            return;
        }
        mContent = getChildCount() > 0 ? getChildAt(0) : null;
        addView(mHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.TOP));
        addView(mFooter, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mFooterHeight, Gravity.BOTTOM));
        applyOffset(0, false);
        mScrollTarget = findScrollTarget(mContent);
        if (mScrollTarget instanceof RecyclerView) {
            ((RecyclerView) mScrollTarget).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // dy above zero scrolls toward the end; when the list cannot move further
                    // down, loading starts without any pull.
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && canLoadMore()) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachIndicators();
    }

    /**
     * Depth-first search for the first list or scroll view: a LinearLayout wrapping a RecyclerView
     * yields the RecyclerView, and a view with none yields null.
     */
    private static View findScrollTarget(View view) {
        if (view == null || view instanceof RecyclerView || view instanceof AbsListView
                || view instanceof ScrollView || view instanceof NestedScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollTarget(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean canScroll(int direction) {
        View target = mScrollTarget != null ? mScrollTarget : mContent;
        return target != null && target.canScrollVertically(direction);
    }

    private boolean canRefresh() {
        return mEnableRefresh && mState == STATE_NONE;
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData && mState == STATE_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // A drag is taken only past the touch slop and when the content cannot scroll that
                // way; -1 tests for room upward, so a list not at its top keeps the drag.
                if (dy > mTouchSlop && canRefresh() && !canScroll(-1)) {
                    mDragging = true;
                } else if (dy < -mTouchSlop && canLoadMore() && !canScroll(1)) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Restarts the measure here so the offset does not jump by the slop: with slop
                    // 16, a press at 100 that moves to 120 is taken, and later offsets count from
                    // 120.
                    mDownY = ev.getY();
                }
                break;
            default:
                break;
        }
        return mDragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int offset = (int) ((ev.getY() - mDownY) * DRAG_RATE);
                // A pull in a direction that is not allowed, or upward once the content can scroll
                // again, holds the offset at zero.
                if (offset > 0 && !canRefresh()) {
                    offset = 0;
                } else if (offset < 0 && (!canLoadMore() || canScroll(1))) {
                    offset = 0;
                }
                applyOffset(offset, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Releasing past a height starts the operation, which settles at that height; at
                // density 3 the header is 180 px, so the finger must travel 360 px.
                if (mOffset >= mHeaderHeight) {
                    startRefresh();
                } else if (-mOffset >= mFooterHeight) {
                    startLoadMore();
                } else {
                    animateOffset(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void applyOffset(int offset, boolean dragging) {
        mOffset = offset;
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
        // At rest the header sits one height above the top and the footer one height below the
        // bottom edge, and each slides in as the offset grows in its direction.
        mHeader.setTranslationY(offset - mHeaderHeight);
        mFooter.setTranslationY(mFooterHeight + Math.min(offset, 0));
        // Pull labels change only at rest, so a running refresh or load keeps its progress text
        // while it settles.
        if (mState == STATE_NONE) {
            mHeader.setText(offset >= mHeaderHeight ? R.string.srl_header_release : R.string.srl_header_pulling);
            mFooter.setText(-offset >= mFooterHeight ? R.string.srl_footer_release : R.string.srl_footer_pulling);
        }
        // maxDragHeight is reported as three header heights; the offset itself has no cap.
        if (offset >= 0 && mMultiPurposeListener != null) {
            mMultiPurposeListener.onHeaderMoving(mHeader, dragging, offset / (float) mHeaderHeight, offset,
                    mHeaderHeight, mHeaderHeight * 3);
        }
    }

    private void animateOffset(int to) {
        // Cancels a running settle so two animators do not write the offset at once; the new one
        // starts from wherever the offset now is.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, to);
        mAnimator.setDuration(SETTLE_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Integer) animation.getAnimatedValue(), false);
            }
        });
        mAnimator.start();
    }

    private void startRefresh() {
        // The state is set first so the settle animation keeps the refreshing label and no new
        // drag or load can start; listeners run right after the animation begins.
        mState = STATE_REFRESHING;
        mHeader.setText(R.string.srl_header_refreshing);
        animateOffset(mHeaderHeight);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mState = STATE_LOADING;
        mFooter.setText(R.string.srl_footer_loading);
        animateOffset(-mFooterHeight);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.onLoadMore(this);
        }
    }

    /** Shows the header and refreshes as if pulled, when refresh is enabled and nothing runs. */
    public boolean autoRefresh() {
        if (!canRefresh()) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Acts only while refreshing, so a call during a load or at rest does nothing.
        if (mState == STATE_REFRESHING) {
            mState = STATE_NONE;
            animateOffset(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
            animateOffset(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        // Ends the load first, then marks no more data, so canLoadMore stays false until
        // resetNoMoreData.
        finishLoadMore();
        return setNoMoreData(true);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (noMoreData) {
            mFooter.setText(R.string.srl_footer_nothing);
        }
        return this;
    }

    public RefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    /** Ends whichever of refresh or load-more is running. */
    public RefreshLayout closeHeaderOrFooter() {
        // Each finish checks its own state, so only the running operation ends.
        finishRefresh();
        finishLoadMore();
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Setting a load-more listener also enables loading more. */
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        // A null listener does not turn loading off; only setEnableLoadMore(false) does.
        mEnableLoadMore = mEnableLoadMore || listener != null;
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mMultiPurposeListener = listener;
        return this;
    }

    /**
     * A plain label that carries the RefreshHeader type handed to onHeaderMoving.
     */
    private static class Header extends TextView implements RefreshHeader {
        Header(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
        }
    }
}
