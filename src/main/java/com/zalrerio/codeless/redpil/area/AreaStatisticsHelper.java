/*
 * Static helpers that read visible positions from a RecyclerView's layout manager, test whether an
 * item view shows on screen, and turn a DataPairs into an area-exposure event sent through
 * TraceService. Linear managers, including their grid subclass, and staggered managers are
 * handled, and any other manager yields -1. The observer uses the position helpers while
 * scrolling, findLastVisibleInScreen for on-demand checks, and saveStatisticData to emit each new
 * exposure.
 */
package com.zalrerio.codeless.redpil.area;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.util.MsgLogger;

public class AreaStatisticsHelper {

    /**
     * For a staggered grid this is the first span's first visible position, not the minimum across
     * spans.
     */
    public static int computeFirstVisiblePosition(RecyclerView rv) {
        RecyclerView.LayoutManager manager = rv.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sgm = (StaggeredGridLayoutManager) manager;
            int[] lastPositions = sgm.findFirstVisibleItemPositions(null);
            if (lastPositions != null && lastPositions.length > 0) {
                return lastPositions[0];
            }
        }
        return -1;
    }

    /**
     * Returns -1 for other layout managers or when a staggered grid reports no spans; e.g. span
     * positions [8, 10] give 10.
     */
    public static int computeLastVisiblePosition(RecyclerView rv) {
        RecyclerView.LayoutManager manager = rv.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) manager;
            rv.getAdapter();
            int lastVisiblePosition = lm.findLastVisibleItemPosition();
            MsgLogger.e("firstVisblePosition=0,lastVisiblePosition=" + lastVisiblePosition);
            return lastVisiblePosition;
        } else if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sgm = (StaggeredGridLayoutManager) manager;
            sgm.findFirstVisibleItemPositions(null);
            int lastVisiblePosition = 0;
            int[] lastPositions = sgm.findLastVisibleItemPositions(null);
            if (lastPositions != null && lastPositions.length > 0) {
                // Takes the largest position across spans.
                lastVisiblePosition = lastPositions[0];
                for (int position : lastPositions) {
                    lastVisiblePosition = Math.max(lastVisiblePosition, position);
                }
                return lastVisiblePosition;
            }
        }
        return -1;
    }

    /**
     * Skips null input and pairs whose shouldAreaExpose is false; sends a DataPairs from
     * getInstance with the event id, name and extendFields copied and eventType set to "4".
     */
    public static final void saveStatisticData(DataPairs dataPairs) {
        if (dataPairs == null) {
            return;
        }
        if (!dataPairs.shouldAreaExpose()) {
            return;
        }
        DataPairs pairs = DataPairs.getInstance();
        pairs.eventId(dataPairs.getEventId());
        pairs.eventName(dataPairs.getEventName());
        pairs.eventType("4");
        pairs.extendFields(dataPairs.getExtendFields());
        TraceService.onEvent(pairs);
        MsgLogger.e("AreaExposeObserver datapairs=" + dataPairs.toString());

    }

    public static void manualAreaExpose(DataPairs dataPairs) {
        saveStatisticData(dataPairs);
    }

    /**
     * Walks back from the last laid-out position to the last item with any on-screen area;
     * unattached positions give a null view and count as hidden. Example: last 9, items 9 and 8
     * off screen, 7 visible gives 7. The result is -1 when nothing is visible, the start is at or
     * past the item count, or the start is -1.
     */
    public static int findLastVisibleInScreen(RecyclerView recyclerView) {
        int resultPosition = -1;
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            int startPosition = computeLastVisiblePosition(recyclerView);
            if (startPosition >= manager.getItemCount()) {
                return -1;
            }
            resultPosition = startPosition;
            for (int i = startPosition; i >= 0; i--) {
                View itemView = manager.findViewByPosition(i);
                boolean visbleToUser = isVisibleToUser(itemView);
                if (visbleToUser) {
                    break;
                }
                resultPosition--;
            }
        }
        return resultPosition;
    }

    /**
     * Any positive visible area counts as visible, and zero-size views never do; e.g. a 100x200
     * view showing 100x1 gives 0.005, so it is visible.
     */
    public static boolean isVisibleToUser(View itemView) {
        boolean isVisible = false;
        if (itemView != null) {
            Rect visibleRect = new Rect();
            boolean isCovered = itemView.getGlobalVisibleRect(visibleRect);
            int viewArea = itemView.getWidth() * itemView.getHeight();
            int visibleArea = visibleRect.width() * visibleRect.height();
            if (isCovered && viewArea > 0) {
                double exposePercent = visibleArea * 1.0 / viewArea;
                if (exposePercent > 0) {
                    isVisible = true;
                }
            }
        }
        return isVisible;
    }
}
