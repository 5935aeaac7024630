/*
 * Hosts the shop-decoration fragment in a toolbar screen whose back arrow finishes the activity.
 * onCreate adds the fragment to the container under its class name, then builds the presenter,
 * which wires itself to the fragment.
 */
package com.yt.mall.shop.setting;

import android.os.Bundle;

import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.shop.R;

public class ShopDecorateActivity extends BaseToolBarActivity {
    @Override
    public int setLayoutResId() {
        return R.layout.activity_shop_decorate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShopDecorateFragment shopDecorateFragment = new ShopDecorateFragment();
        openFragment(shopDecorateFragment, R.id.container, ShopDecorateFragment.class.getName());
        // The presenter constructor calls setPresenter on the fragment, which initData later
        // relies on.
        new ShopDecoratePresenter(shopDecorateFragment);
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customUiConfig = new CustomUiConfig();
        customUiConfig.mTopbarMiddleAreaName = getString(R.string.shop_setting_zx);
        customUiConfig.mTopbarLeftAreaName = getString(R.string.arrow_back);
        return customUiConfig;
    }

    @Override
    public void onToolbarLeftPress() {
        finish();
    }
}
