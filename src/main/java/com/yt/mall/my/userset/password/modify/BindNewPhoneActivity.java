/*
 * Hosts BindNewPhoneFragment in a container layout and attaches a SecurityModifyPresenter to it
 * before opening it. The toolbar is titled for phone binding and has a back label.
 */
package com.yt.mall.my.userset.password.modify;

import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.my.R;
import com.yt.mall.my.userset.password.presenter.SecurityModifyPresenter;

/**
 * 描述：绑定新手机号的Activity
 */

public class BindNewPhoneActivity extends BaseToolBarActivity {

    @Override
    public int setLayoutResId() {
        return R.layout.profile_activity_fragment_container;
    }

    @Override
    public void initView() {
        BindNewPhoneFragment fragment = new BindNewPhoneFragment();
        // The presenter object is not stored in the activity; the fragment can only get it through
        // its setPresenter.
        new SecurityModifyPresenter(fragment);
        openFragment(fragment, R.id.container, BindNewPhoneFragment.class.getName());
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customUiConfig = new CustomUiConfig();
        customUiConfig.mTopbarMiddleAreaName = getString(R.string.bind_phone);
        customUiConfig.mLeftStyle = 0;
        customUiConfig.mTopbarLeftAreaName = getString(R.string.arrow_back);
        return customUiConfig;
    }
}
