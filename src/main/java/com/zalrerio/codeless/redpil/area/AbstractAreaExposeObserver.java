/*
 * Records how far a RecyclerView has been scrolled and reports an area-exposure event once per
 * item, for adapter items from index 0 up to the deepest position reached, either when scrolling
 * stops or when asked. registerListAreaListener attaches a scroll listener. Its onScrolled reads
 * the first and last visible positions through AreaStatisticsHelper, and onViewScrolling turns
 * them into header-adjusted indices collected in lastViewedPositions. On idle the largest
 * collected index goes to checkStatistics, which walks the items on a pool thread and deduplicates
 * them through cachedDataSource under this object's monitor. Subclasses supply the header count
 * and the data list; the refresh methods clear the cache so items report again.
 */
package com.zalrerio.codeless.redpil.area;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.define.ITraceView;
import com.zalrerio.codeless.exception.IErrorHandler;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.util.MsgLogger;
import com.zalrerio.codeless.util.ThreadPoolManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * T is the adapter item type; only items that implement ITraceView or are JsonWrapper instances
 * yield DataPairs, and all other items are skipped without reporting.
 */
public abstract class AbstractAreaExposeObserver<T> implements ListAreaExposeListener {
    /**
     * Maps an exposure id (eventId concatenated with extendFields) to whether it was reported;
     * only true is ever stored, and reads and writes happen under this object's monitor.
     */
    private volatile Map<String, Boolean> cachedDataSource = new HashMap<>();
    int startPosition = 0;
    int endPosition = 0;
    /**
     * Header-adjusted last positions seen since the previous idle state; the set drops duplicates
     * and is emptied each time an idle state finds it non-empty.
     */
    Set<Integer> lastViewedPositions = new LinkedHashSet<>();
    private RecyclerView hostView;

    /**
     * Number of leading header rows, subtracted so that adapter positions become indices into
     * getAdapterDataSet.
     */
    public abstract int getRecyclerViewHeaderCount();

    @Override
    public void onViewScrollEnd(final int firstVisBlockPosition, final int lastVisBlockPosition, final RecyclerView recyclerView) {
    }

    /**
     * hostView is stored even when null, which makes computeAreaExposeActively do nothing; each
     * call adds another listener to the view.
     */
    public void registerListAreaListener(RecyclerView recyclerView) {
        this.hostView = recyclerView;
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                String stateDesc = "";
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        stateDesc = "自动滚动";
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        stateDesc = "拖动";
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        stateDesc = "静止";
                        break;
                }
                MsgLogger.e("RecyclerScroller onScrollStateChanged:newState=" + stateDesc);
                // If no scroll callbacks arrived since the last idle, max stays 0 and only item 0
                // is checked; with recorded positions {3, 7, 5}, items 0 through 7 are checked.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int maxLastVisiblePosition = 0;
                    if (!lastViewedPositions.isEmpty()) {
                        maxLastVisiblePosition = Collections.max(lastViewedPositions);
                        lastViewedPositions.clear();
                    }
                    checkStatistics(getAdapterDataSet(), maxLastVisiblePosition);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                MsgLogger.e("RecyclerScroller onScrolled:dx=" + dx + ",dy=" + dy);
                // Either value is -1 when the layout manager is neither linear nor staggered.
                int firstVisiPosition = AreaStatisticsHelper.computeFirstVisiblePosition(recyclerView);
                int lastVisiPosition = AreaStatisticsHelper.computeLastVisiblePosition(recyclerView);
                onViewScrolling(firstVisiPosition, lastVisiPosition, recyclerView);
            }
        });
    }

    @Override
    public void onViewScrolling(int firstVisBlockPosition, int lastVisBlockPosition, RecyclerView recyclerView) {
        // Example: with 2 headers and last visible adapter position 9, data index 7 is recorded.
        final int headerViewCount = getRecyclerViewHeaderCount();
        int finalEndPosition = lastVisBlockPosition - headerViewCount;
        this.startPosition = firstVisBlockPosition - headerViewCount;
        this.endPosition = finalEndPosition;
        this.lastViewedPositions.add(finalEndPosition);
    }

    /**
     * A -1 position from findLastVisibleInScreen becomes -1 minus the header count, so the
     * checkStatistics loop then runs zero times.
     */
    private int getRealPosition(RecyclerView view, int position) {
        int headerCount = getRecyclerViewHeaderCount();
        return position - headerCount;
    }

    /**
     * Reports every item from index 0 through max inclusive, not only those now visible, and
     * relies on the cache to avoid repeats; the synchronized block covers only the task
     * submission, not the work.
     */
    public void checkStatistics(final List<T> dataSource, final int max) {
        synchronized (AbstractAreaExposeObserver.this) {
            ThreadPoolManager.instance().submit(new Runnable() {
                @Override
                public void run() {
                    long start = System.nanoTime();
                    if (dataSource == null || dataSource.isEmpty()) {
                        return;
                    }
                    try {
                        int finalMax = max;
                        // Iterates a snapshot so that later changes to the source list cannot
                        // shift indices during the loop.
                        ArrayList<T> dataList = new ArrayList<>(dataSource);
                        // Clamps max to the last index, e.g. max 12 with 5 items becomes 4; a
                        // negative max skips the loop.
                        if (finalMax >= dataList.size()) {
                            finalMax = dataList.size() - 1;
                        }
                        MsgLogger.e("AreaExpose:max=" + finalMax);
                        for (int i = 0; i <= finalMax; i++) {
                            T model = dataList.get(i);
                            DataPairs dataPairs = null;
                            if (model instanceof ITraceView) {
                                dataPairs = ((ITraceView) model).getTraceTag();
                            } else if (model instanceof JsonWrapper) {
                                dataPairs = ((JsonWrapper) model).getDataPairs();
                            }

                            if (dataPairs != null) {
                                String id = dataPairs.getEventId() + dataPairs.getExtendFields();
                                boolean report;
                                // The check and the put happen together under the lock so two
                                // concurrent tasks cannot both report the same id; the report
                                // itself runs outside the lock.
                                synchronized (AbstractAreaExposeObserver.this) {
                                    Boolean cachedExposed = cachedDataSource.get(id);
                                    report = cachedExposed == null || !cachedExposed;
                                    if (report) {
                                        cachedDataSource.put(id, true);
                                    }
                                }
                                if (report) {
                                    AreaStatisticsHelper.saveStatisticData(dataPairs);
                                }
                            }
                        }
                    } catch (Exception e) {
                        IErrorHandler handler = TraceService.getErrorHandler();
                        if (handler != null) {
                            handler.onError(8003, "Trace Error ,区域曝光异常:" + e.toString());
                        }
                    }
                    // Elapsed time in milliseconds.
                    MsgLogger.e("AreaExpose 耗时：" + (System.nanoTime() - start) / 1000000f);
                }
            }, "");
        }
    }


    /**
     * Clears the cache and then rechecks what is on screen, so items already shown report again.
     */
    public synchronized void notifyPageRefresh() {
        cachedDataSource.clear();
        computeAreaExposeActively();
    }
    /**
     * Clears the cache only; items report again on the next idle state or explicit check.
     */
    public synchronized void notifyPageRefreshOnly() {
        cachedDataSource.clear();
    }


    public void computeAreaExposeActively() {
        if (hostView != null) {
            // The 50 ms delay runs on the view's message queue after layout before the position is
            // read; the check then moves to the pool.
            hostView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int visiblePosition = AreaStatisticsHelper.findLastVisibleInScreen(hostView);
                    int finalPosition = getRealPosition(hostView, visiblePosition);
                    checkStatistics(getAdapterDataSet(), finalPosition);
                }
            }, 50);
        }
    }

    /**
     * The position is used directly as a data index, with no header subtraction.
     */
    public void computeAreaExposeByPosition(int position) {
        checkStatistics(getAdapterDataSet(), position);
    }

    public abstract List<T> getAdapterDataSet();

    /**
     * Returns the live map; callers that change it bypass the lock.
     */
    public Map<String, Boolean> getCachedDataSource() {
        return cachedDataSource;
    }

}
