/*
 * Deprecated screen whose collapsing app bar sits under a transparent status bar. The bar's
 * background fades from transparent to the action bar color as the user scrolls it up. It reads a
 * serialized HiPeriodInfo from the "info" extra but makes no further use of it.
 */
package com.yt.mall.my.hiperiod;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.my.R;
import com.yt.mall.my.hiperiod.entity.HiPeriodInfo;
import com.yt.utils.DisplayUtil;
import com.yt.utils.ResourceUtil;

@Deprecated
public class HiPeriodTotalAmountActivity extends BaseActivity {
    HiPeriodInfo mHiPeriodInfo;
    float actionBarBgChangRange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity_hiperiod_total_amount);
        View actionBar = findViewById(R.id.action_bar);
        AppBarLayout app_bar_ly = findViewById(R.id.app_bar_ly);
        // From API 21, content is drawn behind the status bar. The action bar therefore gets top
        // padding equal to the status bar height, and the collapsing layout keeps at least that
        // height plus 56dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            int statusBarHeight = DisplayUtil.getStatusBarHeight();
            actionBar.setPadding(0, statusBarHeight, 0, 0);
            findViewById(R.id.collapsingToolbarLayout).setMinimumHeight(statusBarHeight + DisplayUtil.dip2px(56));
        }
        app_bar_ly.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The range is computed on the first callback, after layout. If it is still 0, it
                // is computed again on the next call.
                if (actionBarBgChangRange == 0F) {
                    actionBarBgChangRange = appBarLayout.getHeight()-actionBar.getHeight();
                }
                // If the app bar is 300px and the action bar 100px, the range is 200. An offset of
                // -50 blends 25% toward the color, and -250 is clamped to 200, giving the full
                // color.
                float offset = Math.min(Math.abs(i), actionBarBgChangRange);
                // This guard prevents a division by zero or a negative fraction when the app bar
                // is no taller than the action bar.
                if (actionBarBgChangRange > 0F)
                    appBarLayout.setBackgroundColor(ColorUtils.blendARGB(0, ResourceUtil.getColor(R.color.action_bar_bg), offset/actionBarBgChangRange));
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            // If the "info" extra is absent, mHiPeriodInfo stays null.
            mHiPeriodInfo = (HiPeriodInfo) intent.getSerializableExtra("info");
        }
    }
}
