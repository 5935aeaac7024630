/*
 * Screen that supplies its layout and toolbar settings to BaseToolBarActivity and does no data
 * loading of its own.
 */
package com.yt.mall;

import android.os.Bundle;

import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.melriza.platform.R;

public class IndexActivity extends BaseToolBarActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_index;
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        // Returned from the base class hook; sets left style 1 and the left area name to sss.
        CustomUiConfig customUiConfig=new CustomUiConfig();
        customUiConfig.mLeftStyle=1;
        customUiConfig.mTopbarLeftAreaName="sss";
        return customUiConfig;
    }

    @Override
    public void initData() {

    }
}
