/*
 * Wraps the caller's adapter in an inner adapter that adds fixed rows, and drives pull-to-refresh
 * and load-more from touch and scroll events. onTouchEvent feeds damped finger movement to the
 * refresh header and calls onRefresh when a release starts one; onScrollStateChanged calls
 * onLoadMore once the last row is seen at rest. isLoadingData and isNoMore block further loads
 * until loadMoreComplete, setNoMore, refreshComplete or reset clear them. An observer on the
 * caller's adapter forwards its changes to the wrapper and keeps the empty view in step.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.zalrerio.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with pull-to-refresh (a YtRefreshHeader at position 0), optional header views
 * after it, and a load-more footer at the end. The wrapped adapter's items follow the headers,
 * so adapter position p shows at list position p + getHeaderCount() + 1; range notifications of
 * the wrapped adapter are passed on unchanged, so callers give list positions there.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * View types of the fixed rows; header view i gets TYPE_HEADER_BASE + i, so three headers take
     * 10002 to 10004. The wrapped adapter must not return these numbers, or its rows would be
     * built as fixed rows.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_BASE = 10002;
    /** Finger movement is divided by this before it stretches the header. */
    private static final float DRAG_RATE = 3;

    /**
     * Footer modes: COMPLETE hides the footer, and the other two show the loading or no-more text.
     */
    private static final int FOOTER_COMPLETE = 0;
    private static final int FOOTER_LOADING = 1;
    private static final int FOOTER_NO_MORE = 2;

    private final YtRefreshHeader mRefreshHeader;
    private final TextView mFootView;
    private final List<View> mHeaderViews = new ArrayList<>();
    private WrapAdapter mWrapAdapter;
    private View mEmptyView;
    private LoadingListener mLoadingListener;
    private GridLayoutManager.SpanSizeLookup mSpanSizeLookup;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * isLoadingData holds from an onLoadMore call until loadMoreComplete, setNoMore or reset;
     * while it is set, no second load starts.
     */
    private boolean isLoadingData;
    private boolean isNoMore;
    /**
     * -1 marks that no touch position is recorded; onTouchEvent then takes the current event as
     * the baseline.
     */
    private float mLastY = -1;

    /**
     * Registered on the caller's adapter; only the changes that can alter the item count refresh
     * the empty view.
     */
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart, itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart, itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyItemMoved(fromPosition, toPosition);
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new YtRefreshHeader(context);
        // A single footer TextView is reused for every bind of the footer row; setFooterState
        // below starts it hidden.
        mFootView = new TextView(context);
        mFootView.setGravity(Gravity.CENTER);
        // 12 dp of vertical padding truncated to px, e.g. 36 px at density 3.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mFootView.setPadding(0, pad, 0, pad);
        mFootView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setFooterState(FOOTER_COMPLETE);
    }

    /**
     * Rows before the first wrapped item: the refresh header plus each header view. With two
     * headers, wrapped item 0 sits at list position 3.
     */
    private int itemOffset() {
        return mHeaderViews.size() + 1;
    }

    private void setFooterState(int state) {
        if (state == FOOTER_COMPLETE) {
            mFootView.setVisibility(View.GONE);
        } else {
            mFootView.setText(state == FOOTER_LOADING ? R.string.xrv_loading_more : R.string.xrv_no_more);
            mFootView.setVisibility(View.VISIBLE);
        }
    }

    public void addHeaderView(View view) {
        // Every later row shifts by one, so the whole wrapper is refreshed rather than a single
        // insert.
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        if (mHeaderViews.remove(view) && mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public boolean containHeader(View view) {
        return mHeaderViews.contains(view);
    }

    /** Number of header views added (the refresh header not counted). */
    public int getHeaderCount() {
        return mHeaderViews.size();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (mEmptyView == null || mWrapAdapter == null) {
            return;
        }
        // Counts only the caller's items, so a list with header views alone still counts as empty.
        boolean empty = mWrapAdapter.adapter.getItemCount() == 0;
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The list itself is hidden while empty, so its refresh header is hidden with it.
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        // Turning load-more off hides the footer and removes its row, which changes the row count,
        // hence the full refresh.
        if (!enabled) {
            setFooterState(FOOTER_COMPLETE);
        }
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /** Ends a load-more; the footer hides. */
    public void loadMoreComplete() {
        isLoadingData = false;
        setFooterState(FOOTER_COMPLETE);
    }

    /** With noMore the footer says so and scrolling to the end loads nothing more. */
    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        setFooterState(noMore ? FOOTER_NO_MORE : FOOTER_COMPLETE);
    }

    public boolean isNoMore() {
        return isNoMore;
    }

    /** Ends a pull refresh; the header folds away and loading more is possible again. */
    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
        // Goes through setNoMore(false), which also clears isLoadingData and hides the footer.
        setNoMore(false);
    }

    /** Ends both a refresh and a load-more. */
    public void reset() {
        // Ends with isLoadingData and isNoMore false, the footer hidden and the refresh header
        // told to complete.
        setNoMore(false);
        loadMoreComplete();
        refreshComplete();
    }

    /**
     * Spans of the wrapped items in a GridLayoutManager; positions given to the lookup are list
     * positions (the refresh header is 0). Headers and the footer always take the whole row.
     */
    public void setGridLayoutSpanSizeLookup(GridLayoutManager.SpanSizeLookup lookup) {
        mSpanSizeLookup = lookup;
        installSpanSizeLookup();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        installSpanSizeLookup();
    }

    /**
     * Needs both a GridLayoutManager and an adapter, so it runs from setLayoutManager and
     * setAdapter and takes effect on whichever of them comes second; a lookup set earlier waits in
     * mSpanSizeLookup until then.
     */
    private void installSpanSizeLookup() {
        if (!(getLayoutManager() instanceof GridLayoutManager) || mWrapAdapter == null) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mWrapAdapter.isFixedRow(position)) {
                    // Fixed rows fill the row: with 3 spans, a header or the footer gets span 3.
                    return grid.getSpanCount();
                }
                // Without a caller lookup each wrapped item takes one span.
                return mSpanSizeLookup != null ? mSpanSizeLookup.getSpanSize(position) : 1;
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            // Unhooked from the old adapter so its later changes no longer reach this list.
            mWrapAdapter.adapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        if (adapter != null) {
            // The observer watches the caller's adapter, not the wrapper, which RecyclerView
            // itself observes.
            adapter.registerAdapterDataObserver(mDataObserver);
        }
        installSpanSizeLookup();
        updateEmptyView();
    }

    /** The adapter given to setAdapter (not the wrapper). */
    @Override
    public Adapter getAdapter() {
        return mWrapAdapter == null ? null : mWrapAdapter.adapter;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // No load starts unless the list is at rest, a listener and adapter exist, no load is
        // running, load-more is on, more data remains and the header's state is below 2.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || mWrapAdapter == null || isLoadingData || !loadingMoreEnabled
                || isNoMore || mRefreshHeader.getState() >= 2) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int last;
        if (layoutManager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Each span reports its own last visible position and the largest counts, e.g. {14,
            // 16} gives 16.
            int[] into = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            last = into[0];
            for (int p : into) {
                last = Math.max(last, p);
            }
        } else {
            // Other layout managers never trigger load-more.
            return;
        }
        int count = mWrapAdapter.getItemCount();
        // Loads when the last row is on screen and the list has more rows than are laid out, so a
        // list that fits on screen does not load. E.g. refresh header, 18 items and footer give
        // count 20, and last 19 qualifies when fewer than 20 children are laid out.
        if (layoutManager.getChildCount() > 0 && last >= count - 1 && count > layoutManager.getChildCount()) {
            isLoadingData = true;
            setFooterState(FOOTER_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A gesture whose DOWN was not seen here takes its baseline from its first event, so its
        // first delta is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (isOnTop() && pullRefreshEnabled) {
                    // Damped by DRAG_RATE: a 90 px finger move stretches the header by 30 px.
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    if (mRefreshHeader.getVisibleHeight() > 0 && mRefreshHeader.getState() < 2) {
                        // Returning before super keeps the list from scrolling while the header
                        // shows and its state is below 2.
                        return false;
                    }
                }
                break;
            default:
                // UP, CANCEL and any other action end the gesture, so the next gesture takes a
                // fresh baseline.
                mLastY = -1;
                if (isOnTop() && pullRefreshEnabled && mRefreshHeader.releaseAction() && mLoadingListener != null) {
                    mLoadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnTop() {
        // The list counts as at the top while the refresh header has a parent, that is while it is
        // laid out as a child.
        return mRefreshHeader.getParent() != null;
    }

    /**
     * Row layout: position 0 is the refresh header, then the header views, then the caller's
     * items, then the footer when load-more is on.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        boolean isFixedRow(int position) {
            // E.g. two headers, five items and load-more on give count 9, and positions 0 to 2 and
            // 8 are fixed.
            return position < itemOffset() || (loadingMoreEnabled && position == getItemCount() - 1);
        }

        @Override
        public int getItemCount() {
            return itemOffset() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < itemOffset()) {
                // The first header view, at position 1, maps to TYPE_HEADER_BASE.
                return TYPE_HEADER_BASE + position - 1;
            }
            int adjusted = position - itemOffset();
            if (adjusted < adapter.getItemCount()) {
                return adapter.getItemViewType(adjusted);
            }
            return TYPE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            int adjusted = position - itemOffset();
            if (position >= itemOffset() && adjusted < adapter.getItemCount()) {
                return adapter.getItemId(adjusted);
            }
            // Fixed rows have no stable id.
            return NO_ID;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Fixed rows reuse their single view instance; any other type is created by the
            // caller's adapter.
            View fixed = null;
            if (viewType == TYPE_REFRESH_HEADER) {
                fixed = mRefreshHeader;
            } else if (viewType == TYPE_FOOTER) {
                fixed = mFootView;
            } else if (viewType >= TYPE_HEADER_BASE && viewType - TYPE_HEADER_BASE < mHeaderViews.size()) {
                fixed = mHeaderViews.get(viewType - TYPE_HEADER_BASE);
            }
            if (fixed == null) {
                return adapter.onCreateViewHolder(parent, viewType);
            }
            // A view can have only one parent, so a fixed view still held by an old parent is
            // detached before it is wrapped again.
            if (fixed.getParent() instanceof ViewGroup) {
                ((ViewGroup) fixed.getParent()).removeView(fixed);
            }
            // In a staggered grid fixed rows span every column, and the refresh header keeps its
            // current visible height.
            if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, fixed == mRefreshHeader ? mRefreshHeader.getVisibleHeight()
                        : ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(true);
                fixed.setLayoutParams(lp);
            }
            return new ViewHolder(fixed) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position == 0) {
                // Binding the refresh header only tells it that it was rebound; header views and
                // the footer need no binding.
                mRefreshHeader.onBindViewHolder();
                return;
            }
            int adjusted = position - itemOffset();
            if (position >= itemOffset() && adjusted < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, adjusted);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            int adjusted = position - itemOffset();
            // An empty payload list means a full bind, so it falls back to the plain
            // onBindViewHolder.
            if (!payloads.isEmpty() && position >= itemOffset() && adjusted < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, adjusted, payloads);
            } else {
                onBindViewHolder(holder, position);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(@NonNull ViewHolder holder) {
            // Lifecycle calls for fixed views are kept from the caller's adapter, which did not
            // create those views.
            if (!isFixed(holder)) {
                adapter.onViewRecycled(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (!isFixed(holder)) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!isFixed(holder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }

        private boolean isFixed(ViewHolder holder) {
            View v = holder.itemView;
            return v == mRefreshHeader || v == mFootView || mHeaderViews.contains(v);
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
