/*
 * Hosts the real-name management list. initView places a CertificationManagerFragment, created
 * without arguments, into the shared container layout. initCustomConfig gives the top bar its
 * title and back arrow.
 */
package com.yt.mall.my.certification;

import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.my.R;
import com.yt.mall.my.certification.fragment.CertificationManagerFragment;
import com.yt.statistics.annotation.AutoTracePage;

@AutoTracePage(eventId = "6.1.15.0.0", title = "实名认证管理页面")
public class CertificationManagerActivity extends BaseToolBarActivity {

    @Override
    public int setLayoutResId() {
        return R.layout.profile_activity_fragment_container;
    }

    @Override
    public void initView() {
        // No Intent extras are forwarded, so the fragment reads nothing from its arguments.
        openFragment(new CertificationManagerFragment(), R.id.container, CertificationManagerFragment.class.getName());
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig uiConfig = new CustomUiConfig();
        uiConfig.mTopbarMiddleAreaName = getString(R.string.certification_manager);
        uiConfig.mLeftStyle = 0;
        uiConfig.mTopbarLeftAreaName = getString(R.string.arrow_back);
        return uiConfig;
    }

    @Override
    public void onToolbarLeftPress() {
        super.onToolbarLeftPress();
    }
}
