/*
 * Hosts the settings screen by inflating its layout, creating the settings fragment, handing that
 * fragment to a new SettingPresenter, and placing the fragment into the content container.
 */
package com.yt.mall.my.userset;

import android.os.Bundle;

import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.my.R;
import com.yt.statistics.annotation.AutoTracePage;

@AutoTracePage(
        eventId = "6.1.25.0.0",
        title = "我的设置页面"
)
public class BaseSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity_base_setting);
        BaseSettingFragment fragment = new BaseSettingFragment();
        new SettingPresenter(fragment);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment)
                .commit();
    }
}
