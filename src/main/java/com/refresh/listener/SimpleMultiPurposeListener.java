/*
 * Gives every callback an empty body. Since these bodies never call finishRefresh or
 * finishLoadMore, a subclass that keeps them leaves the layout refreshing or loading until the
 * owner ends it.
 */
package com.refresh.listener;

import androidx.annotation.NonNull;

import com.refresh.api.RefreshHeader;
import com.refresh.api.RefreshLayout;

/**
 * OnMultiPurposeListener that ignores everything; override what is needed.
 */
public class SimpleMultiPurposeListener implements OnMultiPurposeListener {

    @Override
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight,
                               int maxDragHeight) {
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }
}
