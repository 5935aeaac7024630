/*
 * Told when a refresh starts; the receiver ends it with finishRefresh.
 */
package com.refresh.listener;

import androidx.annotation.NonNull;

import com.refresh.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
