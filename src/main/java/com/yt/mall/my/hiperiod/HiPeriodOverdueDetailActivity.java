/*
 * Deprecated screen that shows a fixed layout under a colored toolbar titled "逾期详情". It loads no
 * data. Its right-hand toolbar button, labeled "历史账单", only shows a toast with that same label.
 */
package com.yt.mall.my.hiperiod;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.my.R;
import com.yt.util.ToastUtils;

@Deprecated
public class HiPeriodOverdueDetailActivity extends BaseToolBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar color is set from API 21, but dark icons need API 23. On API 21–22, only
        // the color changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                window.getDecorView().setSystemUiVisibility(option);
            }
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.action_bar_bg));
        }
    }

    @Override
    public int setLayoutResId() {
        return R.layout.profile_activity_hiperiod_overdue_detail;
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customConfig = new CustomUiConfig();
        customConfig.mTopbarStyle = CustomUiConfig.BarStyle.COLORFUL_STYLE;
        customConfig.mLeftStyle = 0;
        customConfig.mTopbarLeftAreaName = getString(R.string.arrow_back);
        customConfig.mTopbarMiddleAreaName = "逾期详情";
        customConfig.mRightStyle = 1;
        customConfig.mDisMissTopbarBottomLine = true;
        // The toolbar base class is expected to route presses on this label to
        // onToolbarRightPress.
        customConfig.mTopbarRightAreaName = "历史账单";
        return customConfig;
    }

    /**
     * Nothing is opened here. The press ends with the toast.
     */
    @Override
    public void onToolbarRightPress(View view) {
        ToastUtils.showShortToast("历史账单");
    }
}
