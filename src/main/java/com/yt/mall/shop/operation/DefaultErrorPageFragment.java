/*
 * Shows a static page with a back-arrow top bar and a fixed title. The selection list opens it
 * when an ended activity is tapped. It only supplies its layout and bar settings, and its view,
 * listener and data hooks do nothing.
 */
package com.yt.mall.shop.operation;

import android.os.Bundle;
import android.view.View;

import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.shop.R;

public class DefaultErrorPageFragment extends BaseFragment {
    @Override
    public int setLayoutResId() {
        return R.layout.fragment_default_error_page;
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customUiConfig = new CustomUiConfig();
        customUiConfig.mLeftStyle = 0;
        customUiConfig.mTopbarLeftAreaName = this.getString(R.string.arrow_back);
        customUiConfig.mTopbarMiddleAreaName = this.getString(R.string.wd_ju_empty_title);
        return customUiConfig;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }
}
