/*
 * Shows one historical bill. The bill id arrives as an int intent extra, and initData passes it to
 * a new presenter that fetches the bill detail. When the data arrives, showBillInfo hides the
 * loading mask, retitles the toolbar with the bill month and hands the data to the embedded
 * fragment. The title field is shared state: initCustomConfig reads it for the first toolbar, and
 * buildUpdateParam reads it again after showBillInfo changes it and calls updateToolbar.
 */
package com.yt.mall.my.hiperiod;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.CustomUiUpdateParam;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.my.R;
import com.yt.mall.my.hiperiod.entity.BillDetail;
import com.yt.util.ToastUtils;

import java.util.HashMap;

public class HiPeriodBillDetailActivity extends BaseToolBarActivity implements HiPeriodContract.HiPeriodBillDetailView{
    HiPeriodContract.Presenter mPresenter;
    BillDetailFragment billDetailFragment;
    String title = "账单详情";
    int billId;

    /**
     * The map is stored under "url_handler_extra". A billId that is empty or not a decimal
     * integer, such as "12a", is dropped silently, so the activity starts without the extra and
     * initData sends no request.
     */
    public static void startActivity(Activity context, String billId, HashMap<String, Object> hashMap) {
        Intent intent = new Intent(context, HiPeriodBillDetailActivity.class);
        intent.putExtra("url_handler_extra", hashMap);
        if (!TextUtils.isEmpty(billId)) {
            try {
                intent.putExtra("billId", Integer.parseInt(billId));
            }catch (NumberFormatException e){}
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status bar icons need API 23, so below that the status bar is left as the theme
        // sets it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            android.view.View decorView = window.getDecorView();
            int option = android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.action_bar_bg));
        }
    }

    @Override
    public void initView() {
        super.initView();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // showBillInfo relies on this lookup, so initView must run before any result arrives.
        billDetailFragment = (BillDetailFragment) supportFragmentManager.findFragmentById(R.id.detail_frag);
    }

    @Override
    public void initData() {
        super.initData();
        // -10 marks a missing extra. The id is read straight from the intent, and this local hides
        // the injected billId field.
        int billId = getIntent().getIntExtra("billId", -10);
        // The presenter's constructor calls setPresenter on this activity, which is how mPresenter
        // gets set.
        if (billId != -10)
            new HiPeriodPresenter(this).getHistoryBillInfo(billId);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.profile_activity_hiperiod_bill_detail;
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customConfig = new CustomUiConfig();
        customConfig.mTopbarStyle = CustomUiConfig.BarStyle.COLORFUL_STYLE;
        customConfig.mLeftStyle = 0;
        customConfig.mTopbarLeftAreaName = getString(R.string.arrow_back);
        customConfig.mTopbarMiddleAreaName = title;
        customConfig.mRightStyle = 1;
        customConfig.mDisMissTopbarBottomLine = true;
        return customConfig;
    }

    @Override
    public void setPresenter(HiPeriodContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showError(String msg) {
        // Appending "" turns a null message into the text "null" instead of passing null on.
        ToastUtils.showShortToast(msg + "");
    }

    @Override
    public void showBillInfo(BillDetail data) {
        // The mask is hidden only on success, so after a failure it stays over the content.
        findViewById(R.id.mask).setVisibility(android.view.View.GONE);
        // For a billMonth of "2", the title becomes "2账单详情".
        title = data.billMonth + "账单详情";
        updateToolbar();
        billDetailFragment.showBillInfo(data);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public CustomUiUpdateParam buildUpdateParam() {
        CustomUiUpdateParam.Builder builder = new CustomUiUpdateParam.Builder();
        builder.addParam(new CustomUiUpdateParam.Title(title));
        return builder.build();
    }
}
