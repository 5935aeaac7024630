/*
 * Shows the detail of one monthly bill. The string extra billId is converted to an int and passed
 * to BillPresenter.getMonthBillDetail, and the result arrives in showMonthBillDetail. That
 * callback hides a loading mask, sets the toolbar title from the bill month and hands the bill to
 * a BillDetailFragment declared in the layout. The title field is shared by initCustomConfig and
 * buildUpdateParam, so the later toolbar update shows the changed text.
 */
package com.zalrerio.whitestrip.bill;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.zalrerio.whitestrip.R;
import com.zalrerio.whitestrip.bill.resp.BillDetail;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.CustomUiUpdateParam;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.util.ToastUtils;

public class WhiteStripBillDetailActivity extends BaseToolBarActivity implements WhiteStripBillContract.BillDetailView {

    BillDetailFragment billDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status-bar color and light icons are both set only from API 23 upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.action_bar_bg));
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The fragment comes from the layout by its id, not from a transaction, so it exists as
        // soon as the content view does.
        billDetailFragment = (BillDetailFragment) getSupportFragmentManager().findFragmentById(R.id.detail_frag);
    }

    @Override
    public void initData() {
        super.initData();

        String billId = getIntent().getStringExtra("billId");
        // -10 marks a missing or empty extra; for example "57" becomes 57, while null or ""
        // becomes -10.
        int billId2 = TextUtils.isEmpty(billId)?-10:Integer.parseInt(billId);

        // Without a valid id no request is made, so the mask stays visible and the title keeps its
        // default.
        if (billId2 != -10) {
            new BillPresenter(this).getMonthBillDetail(billId2);
        }
    }

    @Override
    public int setLayoutResId() {
        return R.layout.white_strip_activity_bill_detail;
    }

    /**
     * Starts as the default title and is rewritten in showMonthBillDetail; buildUpdateParam reads
     * it.
     */
    String title = "账单详情";

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig config = new CustomUiConfig();
        config.mTopbarStyle =  CustomUiConfig.BarStyle.COLORFUL_STYLE;
        config.mLeftStyle = 0;
        config.mTopbarLeftAreaName = getString(R.string.arrow_back);
        config.mTopbarMiddleAreaName = title;
        config.mRightStyle = 1;
        config.mDisMissTopbarBottomLine = true;
        return config;
    }

    WhiteStripBillContract.Presenter mPresenter;


    @Override
    public void setPresenter(WhiteStripBillContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showError(String message) {
        // Errors only appear as a toast, and there is no retry on this screen.
        ToastUtils.showShortToast(message);
    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public void showMonthBillDetail(BillDetail data) {

        // Removes the mask that covers the detail area until data arrives.
        findViewById(R.id.mask).setVisibility(View.GONE);

        // Prefixes the default title text with the bill's month before refreshing the toolbar.
        title = data.billMonth+"账单详情";
        updateToolbar();

        billDetailFragment.showBillInfo(data);

    }

    @Override
    public CustomUiUpdateParam buildUpdateParam() {
        CustomUiUpdateParam.Builder builder = new CustomUiUpdateParam.Builder();
        builder.addParam(new CustomUiUpdateParam.Title(title));
        return builder.build();
    }

    @Override
    public void showEmpty() {

    }
}
