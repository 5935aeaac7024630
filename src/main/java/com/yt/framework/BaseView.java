/*
 * View contract that is also a lifecycle owner, with no-network, empty and error display
 * callbacks.
 */
package com.yt.framework;

import androidx.lifecycle.LifecycleOwner;

import cn.zalrerio.vm.base.HvmView;

import com.yt.mall.base.OperableUI;

public interface BaseView<T> extends HvmView<T>, OperableUI,LifecycleOwner {
    void showNoNetwork();
    void showEmpty();
    void showError(String errorMessage);
}
