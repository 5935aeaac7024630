/*
 * One listener for both, set with setOnRefreshLoadMoreListener.
 */
package com.refresh.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
