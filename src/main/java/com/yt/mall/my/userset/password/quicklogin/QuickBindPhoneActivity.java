/*
 * Hosts the bind-phone screen. The Intent extras go to a QuickBindPhoneFragment, which is paired
 * with a MobileQuickLoginPresenter. The back key and the toolbar's left area both do nothing, so
 * the fragment's buttons are the only way out.
 */
package com.yt.mall.my.userset.password.quicklogin;

import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.my.R;
import com.yt.mall.my.userset.password.presenter.MobileQuickLoginPresenter;

/**
 * @see QuickBindPhoneFragment
 * 绑定手机号码activity
 */
public class QuickBindPhoneActivity extends BaseToolBarActivity {

    public static final String KEY_AUTHORIZE_NEED_BIND = "authorizeNeedBind";
    /**
     * Filled in by QuickBindPhoneActivity$$ArgsInjector from the extra named by
     * KEY_AUTHORIZE_NEED_BIND.
     */
    boolean authorizeNeedBind;
    /**
     * 绑定手机号码 来源
     */
    public static final String KEY_FROM = "FROM";

    /**
     * Value of the KEY_FROM extra that makes a successful bind just close this screen instead of
     * going home.
     */
    public static final int FROM_PAY_PASSWORD = 107;

    @Override
    public int setLayoutResId() {
        return R.layout.profile_activity_fragment_container;
    }

    /**
     * Left empty, so the system back key neither pops nor finishes this activity.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void initView() {
        QuickBindPhoneFragment fragment = new QuickBindPhoneFragment();
        // The fragment reads KEY_FROM and KEY_AUTHORIZE_NEED_BIND from these arguments in its
        // onCreate.
        fragment.setArguments(getIntent().getExtras());
        new MobileQuickLoginPresenter(fragment);
        openFragment(fragment, R.id.container, QuickBindPhoneFragment.class.getName());
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig config = new CustomUiConfig();
        config.mTopbarMiddleAreaName = getString(R.string.bind_phone);
        // A single space fills the left area with blank text. Pressing it goes to the empty
        // onBackPressed.
        config.mTopbarLeftAreaName = " ";
        return config;
    }

    @Override
    public void onToolbarLeftPress() {
        onBackPressed();
    }
}
