package com.yt.mall.shop.setting.opendyy;

import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.shop.R;

/**
 * Shows the same act_open_dyy layout as OpenDyyActivity under a fixed toolbar title. No views are
 * bound and no listeners are set, so its contents are display only.
 */
public class OpenDyyEditAddressActivity extends BaseToolBarActivity {
    @Override
    public int setLayoutResId() {
        return R.layout.act_open_dyy;
    }

    @Override
    public void initView() {

    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig mConfig = new CustomUiConfig();
        mConfig.mLeftStyle = 0;
        mConfig.mTopbarLeftAreaName = getString(R.string.arrow_back);
        mConfig.mTopbarMiddleAreaName = "开通代运营";
        mConfig.mDisMissTopbarBottomLine = false;
        return mConfig;
    }
}
