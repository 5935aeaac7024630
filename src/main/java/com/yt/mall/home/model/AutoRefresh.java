/*
 * Declares one callback, onViewRefresh, that list pages implement to redraw their view on each
 * poll.
 */
package com.yt.mall.home.model;

/**
 *
 * 列表页自动轮询刷新接口
 *
 */
public interface AutoRefresh {
    void onViewRefresh();
}
