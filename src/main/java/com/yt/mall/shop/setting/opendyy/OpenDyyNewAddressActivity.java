/*
 * Hosts OpenOpreationAddressFragment in R.id.container. It forwards the launching intent's extras,
 * such as the deliveryType string from OpenDyySelectTypeActivity, as the fragment's arguments.
 */
package com.yt.mall.shop.setting.opendyy;

import android.os.Bundle;

import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.shop.R;

public class OpenDyyNewAddressActivity extends BaseToolBarActivity {
    @Override
    public int setLayoutResId() {
        return R.layout.act_open_dyy_new_address;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        OpenOpreationAddressFragment fragment = new OpenOpreationAddressFragment();
        // getExtras returns null when the intent carries no extras, and the fragment then receives
        // null arguments.
        Bundle extras = getIntent().getExtras();
        fragment.setArguments(extras);
        // The presenter is built around the fragment, and this activity keeps no reference to it.
        new OpenOpreationPresenter(fragment);
        openFragment(fragment, R.id.container, OpenOpreationAddressFragment.class.getSimpleName());
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig mConfig = new CustomUiConfig();
        mConfig.mLeftStyle = 0;
        mConfig.mTopbarLeftAreaName = getString(R.string.arrow_back);
        mConfig.mTopbarMiddleAreaName = getString(R.string.open_opreation);
        mConfig.mDisMissTopbarBottomLine = false;
        return mConfig;
    }

    @Override
    public void onToolbarLeftPress() {
        finish();
    }
}
