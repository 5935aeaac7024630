/*
 * Presenter contract joining lifecycle observation with start and destroy hooks.
 */
package com.yt.framework;

import androidx.lifecycle.LifecycleObserver;

import cn.zalrerio.vm.base.HvmPresenter;

public interface BasePresenter extends HvmPresenter,LifecycleObserver {
    /**
     * presenter 初始化时的入口方法
     */
    void start();

    /**
     * destroy 时的回调方法
     * 清理一些引用或者状态
     */
    void destroy();
}
