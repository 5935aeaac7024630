/*
 * Hosts the SMS-code login screen: it fills the container layout with a MobileQuickLoginFragment,
 * creates a MobileQuickLoginPresenter around that fragment, and sets a toolbar with a title and a
 * back-arrow left area.
 */
package com.yt.mall.my.userset.password.quicklogin;

import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.my.R;
import com.yt.mall.my.userset.password.presenter.MobileQuickLoginPresenter;

/**
 * 验证码登录
 */
public class MobileQuickLoginActivity extends BaseToolBarActivity {

    @Override
    public int setLayoutResId() {
        return R.layout.profile_activity_fragment_container;
    }

    @Override
    public void initView() {
        MobileQuickLoginFragment fragment = new MobileQuickLoginFragment();
        // The presenter is not stored here. It is constructed with the fragment, and the fragment
        // then reaches it through mPresenter, which only setPresenter fills.
        new MobileQuickLoginPresenter(fragment);
        openFragment(fragment, R.id.container, MobileQuickLoginFragment.class.getName());
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig config = new CustomUiConfig();
        config.mTopbarMiddleAreaName = getString(R.string.mobile_quick_login);
        config.mLeftStyle = 0;
        config.mTopbarLeftAreaName = getString(R.string.arrow_back);
        return config;
    }
}
