/*
 * Hosts the shop-settings fragment, added under its class name as tag, and passes the
 * isOpenSuccess flag of each re-delivered intent to that fragment.
 */
package com.yt.mall.shop.setting;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.shop.R;
import com.yt.statistics.annotation.AutoTracePage;

@AutoTracePage(eventId = "6.2.14.0.0", title = "微店设置页面")
public class ShopSettingActivity extends BaseToolBarActivity{
    @Override
    public int setLayoutResId() {
        return R.layout.act_shop_setting;
    }

    @Override
    public void initView() {
        openFragment(new ShopSettingFragment(), R.id.container, ShopSettingFragment.class.getName());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent below returns the new one instead of the launch
        // intent.
        setIntent(intent);
        if (getIntent()!=null){
            // Defaults to false when the extra is absent.
            boolean isOpenSuccess=getIntent().getBooleanExtra("isOpenSuccess",false);
            // Looks the fragment up by the same tag initView used; null if it is not in the
            // manager.
            Fragment fragment=getSupportFragmentManager().findFragmentByTag(ShopSettingFragment.class.getName());
            if (fragment !=null){
                ((ShopSettingFragment)fragment).updateOpreationState(isOpenSuccess);
            }
        }
    }


    @Override
    public void onToolbarLeftPress() {
        finish();
    }
}
