/*
 * Declares argument-free page setup steps for views, listeners and data.
 */
package com.yt.mall.base;

/**
 * @description: 标准流程
 */

public interface IUIWorkFlow {
    void initView();
    void initListener();
    void initData();
}
