package com.refresh.listener;

import com.refresh.api.RefreshHeader;

/**
 * Refresh and load-more, plus every move of the header while it is pulled or settles.
 */
public interface OnMultiPurposeListener extends OnRefreshLoadMoreListener {

    /**
     * percent is offset / headerHeight (above 1 when pulled past the header's height).
     */
    void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight,
                        int maxDragHeight);
}
