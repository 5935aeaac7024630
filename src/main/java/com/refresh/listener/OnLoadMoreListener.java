/*
 * Told when a load starts; the receiver ends it with finishLoadMore.
 */
package com.refresh.listener;

import androidx.annotation.NonNull;

import com.refresh.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
