/*
 * Declares fragment setup steps for views, listeners and data; initView receives the created View
 * and saved state.
 */
package com.yt.mall.base;

import android.os.Bundle;
import android.view.View;

/**
 * @description: fragment 标准流程
 */

public interface IUIFragWorkFlow {
    void initView(View view, Bundle savedInstanceState);
    void initListener();
    void initData();
}
