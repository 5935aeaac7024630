/*
 * Entry screen for opening operation. Its single bottom button starts OpenDyySelectTypeActivity
 * and logs a statistics event, while the toolbar's left button closes the screen.
 */
package com.yt.mall.shop.setting.opendyy;

import android.content.Intent;
import android.view.View;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.shop.R;
import com.yt.statistics.YtStatService;

public class OpenDyyActivity extends BaseToolBarActivity {


    private View bottomBtn;

    @Override
    public int setLayoutResId() {
        return R.layout.act_open_dyy;
    }

    @Override
    public void initView() {
        // bottomBtn must be bound here because initListener dereferences it.
        bottomBtn=findViewById(R.id.bottom_btn);
    }

    @Override
    public void initListener() {
        bottomBtn.setOnClickListener(v -> {
            PluginAgent.onClick(v);
            // This screen is not finished after launching the next one, so backing out of the type
            // selection returns here.
            startActivity(new Intent(OpenDyyActivity.this,OpenDyySelectTypeActivity.class));
            YtStatService.onEvent(OpenDyyActivity.this,"100410");
        });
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
