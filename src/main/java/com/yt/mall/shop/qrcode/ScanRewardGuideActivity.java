/*
 * Shows a static scan-reward guide screen with a back arrow and a title in the toolbar. Its scan
 * button gets a rounded red background drawn in code and simply closes the screen when tapped,
 * returning to whatever opened it.
 */
package com.yt.mall.shop.qrcode;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.shop.R;
import com.yt.utils.DisplayUtil;

/**
 * @desc: 扫码说明
 **/
public class ScanRewardGuideActivity extends BaseToolBarActivity {

    @Override
    public int setLayoutResId() {
        return R.layout.activity_scanreward_instruction;
    }

    @Override
    public void initView() {
        TextView tvScan = findViewById(R.id.tv_scan);

        // The fill color is read through the application context held by AppCoreRuntime rather
        // than through this activity.
        int fillColor = ContextCompat.getColor(AppCoreRuntime.context, R.color.red_main);

        // 设置提交按钮的样式
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // The 22dp corner radius is converted to pixels by DisplayUtil before it is set, so the
        // rounding scales with screen density.
        gradientDrawable.setCornerRadius(DisplayUtil.dip2px(22));
        gradientDrawable.setColor(fillColor);
        tvScan.setBackground(gradientDrawable);

        tvScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                // Tapping only finishes this activity; no scan is started here.
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig mCustomConfig_title;
        mCustomConfig_title = new CustomUiConfig();
        mCustomConfig_title.mTopbarMiddleAreaName = getString(R.string.title_scan);
        mCustomConfig_title.mTopbarLeftAreaName = getString(R.string.arrow_back);
        return mCustomConfig_title;
    }
}
