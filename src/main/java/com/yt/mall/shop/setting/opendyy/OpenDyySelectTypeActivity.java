/*
 * Lets the user pick a delivery type before opening operation. Two rows toggle a pair of
 * checkboxes and store the choice as the string "3" or "1". The next-step button passes that
 * string to OpenDyyNewAddressActivity under the extra key deliveryType. The strings match the int
 * codes DELIVERY_HOME (3) and DELIVERY_SHOP (1) used by DyySettingActivity.
 */
package com.yt.mall.shop.setting.opendyy;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.shop.R;
import com.yt.statistics.YtStatService;

public class OpenDyySelectTypeActivity extends BaseToolBarActivity implements View.OnClickListener {

    CheckBox mTypeToHome;
    CheckBox mTypeToShop;
    RelativeLayout mToHomeLy;
    RelativeLayout mToShopLy;
    TextView mBottomBtnNextStep;
    /**
     * Starts at "3", matching the home checkbox that initView checks, so pressing next without
     * tapping a row sends "3".
     */
    private String deliveryType = "3";

    @Override
    public int setLayoutResId() {
        return R.layout.act_open_dyy_select_type;
    }

    @Override
    public void initView() {
        mTypeToHome = findViewById(R.id.type_to_home);
        mTypeToShop = findViewById(R.id.type_to_shop);
        mToHomeLy = findViewById(R.id.to_home_ly);
        mToShopLy = findViewById(R.id.to_shop_ly);
        mBottomBtnNextStep = findViewById(R.id.bottom_btn_next_step);
        // Listeners are attached in initView, so this screen does not rely on a separate listener
        // hook.
        mToHomeLy.setOnClickListener(this);
        mToShopLy.setOnClickListener(this);
        mBottomBtnNextStep.setOnClickListener(this);
        mTypeToHome.setChecked(true);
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
    public void onClick(View v) {
        PluginAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.bottom_btn_next_step) {
            // Stops without navigating if deliveryType is null or empty.
            if (TextUtils.isEmpty(deliveryType)) {
                return;
            }
            Intent intent = new Intent(this, OpenDyyNewAddressActivity.class);
            intent.putExtra("deliveryType", deliveryType);
            startActivity(intent);
            YtStatService.onEvent(this,"100411");
        } else if (id == R.id.to_home_ly) {
            // Both boxes are set explicitly so they stay opposite after a row tap. The choice is
            // local, and nothing is sent until next is pressed.
            mTypeToHome.setChecked(true);
            mTypeToShop.setChecked(false);
            deliveryType = "3";
            YtStatService.onEvent(this,"100415");

        } else if (id == R.id.to_shop_ly) {
            mTypeToShop.setChecked(true);
            mTypeToHome.setChecked(false);
            deliveryType = "1";
            YtStatService.onEvent(this,"100414");
        }
    }

    @Override
    public void onToolbarLeftPress() {
        finish();
    }
}
