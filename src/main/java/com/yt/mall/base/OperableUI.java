package com.yt.mall.base;

import cn.zalrerio.vm.base.LoadingLayer;
import cn.zalrerio.vm.base.StatusLayer;

/**
 * A page that can show loading and status layers, and tells whether it can still be operated on
 * (requests drop their results once isValid turns false).
 */
public interface OperableUI extends LoadingLayer, StatusLayer {
    boolean isValid();
}
