/*
 * Shows the operation settings screen: customer totals, the chosen delivery type and the saved
 * address count, all fetched through OpreationSettingPresenter. initView binds the views and
 * creates the presenter, onResume asks it for the settings on every resume, and the presenter
 * answers through showOpreationSettingInfo. Tapping a delivery row records the requested type in
 * selectedType and sends an update. The checkboxes only move when showUpdateDeliveryType reports
 * success. Tapping the address row opens the address list page through an in-app scheme URL.
 */
package com.yt.mall.shop.setting.opendyy;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.H5UrlMaker;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.base.webview.SchemeUrlHandler;
import com.yt.mall.shop.R;
import com.yt.mall.shop.setting.entity.OpreationSettingInfo;
import com.yt.statistics.YtStatService;

import java.net.URLEncoder;

public class DyySettingActivity extends BaseToolBarActivity implements OpreationSettingContract.View, View.OnClickListener {

    TextView customerNum;
    TextView newAddNum;
    TextView typeTitleHome;
    CheckBox typeToHome;
    RelativeLayout toHomeLy;
    TextView typeTitle;
    CheckBox typeToShop;
    RelativeLayout toShopLy;
    TextView title;
    RelativeLayout customeAddressLayout;
    TextView bottomBtnNextStep;
    TextView tvAddressNum;
    TextView tvAddressUnEnoough;
    /**
     * Mirrors the type currently shown as checked; it starts as DELIVERY_HOME (3) before the
     * server answer arrives.
     */
    private int deliveryType = DELIVERY_HOME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public int setLayoutResId() {
        return R.layout.act_dyy_setting;
    }

    @Override
    public void initView() {
        customerNum = findViewById(R.id.customer_num);
        newAddNum = findViewById(R.id.new_add_num);
        typeTitleHome = findViewById(R.id.type_title_home);
        typeToHome = findViewById(R.id.type_to_home);
        toHomeLy = findViewById(R.id.to_home_ly);
        typeTitle = findViewById(R.id.type_title);
        typeToShop = findViewById(R.id.type_to_shop);
        toShopLy = findViewById(R.id.to_shop_ly);
        title = findViewById(R.id.title);
        customeAddressLayout = findViewById(R.id.shop_custome_address);
        bottomBtnNextStep = findViewById(R.id.bottom_btn_next_step);
        tvAddressNum = findViewById(R.id.tv_address_num);
        tvAddressUnEnoough = findViewById(R.id.tv_address_unenough);
        // The presenter must exist before onResume runs, because onResume calls it without a null
        // check.
        mPresenter = new OpreationSettingPresenter(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        toShopLy.setOnClickListener(this);
        toHomeLy.setOnClickListener(this);
        customeAddressLayout.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first start, so values that changed while this screen
        // was hidden are reloaded.
        mPresenter.getOpreationSettingInfo();
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig mConfig = new CustomUiConfig();
        mConfig.mLeftStyle = 0;
        mConfig.mTopbarLeftAreaName = getString(R.string.arrow_back);
        mConfig.mTopbarMiddleAreaName = "代运营设置";
        mConfig.mDisMissTopbarBottomLine = false;
        return mConfig;
    }


    @Override
    public void setPresenter(OpreationSettingContract.Presenter presenter) {
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public void showEmpty() {
        hideLoading();
    }

    @Override
    public void showOpreationSettingInfo(OpreationSettingInfo info) {
        // A null info leaves every view as it was.
        if (info != null) {
            int allCount = info.getAllCount();
            int yesterdayCount = info.getYesterdayCount();
            int tpShopDeliveryAddressType = info.getTpShopDeliveryAddressType();
//            tpShopDeliveryAddressType==3 发到我家，tpShopDeliveryAddressType==1 发到我司
            int addressListSize = info.getAddressListSize();
            customerNum.setText(String.valueOf(allCount));
            newAddNum.setText(String.valueOf(yesterdayCount));
            // Only codes 1 and 3 are recognised. Any other value, for example 0 or 2, falls into
            // the last branch and is shown as DELIVERY_HOME.
            if (tpShopDeliveryAddressType == DELIVERY_HOME) {
                //发到我家
                typeToHome.setChecked(true);
                typeToShop.setChecked(false);
                deliveryType = DELIVERY_HOME;
            } else if (tpShopDeliveryAddressType == DELIVERY_SHOP) {
                //发到我司
                typeToHome.setChecked(false);
                typeToShop.setChecked(true);
                deliveryType = DELIVERY_SHOP;
            } else {
                //也是发到我家
                typeToHome.setChecked(true);
                typeToShop.setChecked(false);
                deliveryType = DELIVERY_HOME;
            }
            tvAddressNum.setText(String.valueOf(addressListSize));
            // Example: 0 addresses shows the bottom next-step prompt and 2 addresses hides it. A
            // negative size is treated the same as 0.
            if (addressListSize <= 0) {
                //请客户添加地址
                bottomBtnNextStep.setVisibility(View.VISIBLE);
            } else {
                bottomBtnNextStep.setVisibility(View.GONE);
            }
        }
    }

    private static final int DELIVERY_SHOP = 1;//发到我司
    private static final int DELIVERY_HOME = 3;// 发到我家
    /**
     * Type requested by the last row tap. It starts at 0, which matches neither constant, so a
     * success callback arriving before any tap changes nothing.
     */
    private int selectedType;

    @Override
    public void showUpdateDeliveryType(boolean isSuccess, String msg) {
        // On failure, msg is ignored and the checkboxes keep their previous state. On success,
        // whatever selectedType holds at callback time is applied, so after two quick taps both
        // responses apply the later choice.
        if (isSuccess) {
            if (selectedType == DELIVERY_SHOP) {
                deliveryType = DELIVERY_SHOP;
                typeToShop.setChecked(true);
                typeToHome.setChecked(false);
            } else if (selectedType == DELIVERY_HOME) {
                deliveryType = DELIVERY_HOME;
                typeToShop.setChecked(false);
                typeToHome.setChecked(true);
            }
        }
    }

    private OpreationSettingContract.Presenter mPresenter;

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.to_shop_ly) {
            selectedType = DELIVERY_SHOP;
            // The checkboxes are not touched here; showUpdateDeliveryType updates them once the
            // presenter confirms. The event ids logged for these two rows are the same ones
            // OpenDyySelectTypeActivity logs for its matching rows.
            mPresenter.updateDeliveryAddressType(DELIVERY_SHOP);
            YtStatService.onEvent(this,"100414");
        } else if (id == R.id.to_home_ly) {
            selectedType = DELIVERY_HOME;
            mPresenter.updateDeliveryAddressType(DELIVERY_HOME);
            YtStatService.onEvent(this,"100415");
        } else if (id == R.id.shop_custome_address) {
            gotoAddressPage();
        }
    }

    private void gotoAddressPage() {
        // The H5 address-list URL is URL-encoded so its own ?, & and = characters stay inside the
        // url parameter instead of splitting the outer query. The one-argument encode uses the
        // platform default charset.
        Uri uri = Uri.parse("hipacapp://mall/openwebview?url="
                + URLEncoder.encode(H5UrlMaker.getAddressList("2", "operation", "mine")));
        SchemeUrlHandler.getInstance().dispatch(this, uri);
    }
}
