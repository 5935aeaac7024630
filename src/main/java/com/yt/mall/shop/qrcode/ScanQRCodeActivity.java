/*
 * Hosts the scan result fragment. startActivity packs the caller's Bundle into the Intent, and
 * initView passes that Bundle unchanged to the fragment as its arguments. initView then opens the
 * fragment in the container and wires a presenter to it. The toolbar shows a back arrow and a
 * title, and its left button closes the screen.
 */
package com.yt.mall.shop.qrcode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.shop.R;

/**
 * @desc: 扫描二维码之后跳转的界面展示
 **/
public class ScanQRCodeActivity extends BaseToolBarActivity {

    private static final String BUNDLE = "Bundle";

    @Override
    public int setLayoutResId() {
        return R.layout.activity_scan_qrcode;
    }

    @Override
    public void initView() {
        ScanQRCodeFragment scanQRcodeFrag = new ScanQRCodeFragment();
        Bundle mBundle = getIntent().getBundleExtra(BUNDLE);
        scanQRcodeFrag.setArguments(mBundle);

        openFragment(scanQRcodeFrag, R.id.container, ScanQRCodeFragment.class.getSimpleName());
        // The presenter's constructor already registers itself with the fragment, so the next line
        // sets the same instance again. It must be set before the fragment's initData runs,
        // because initData calls the presenter.
        ScanQRCodeContract.Presenter basePresenter = new ScanQRCodePresenter(scanQRcodeFrag);

        scanQRcodeFrag.setPresenter(basePresenter);
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig mCustomConfig = new CustomUiConfig();
        mCustomConfig.mLeftStyle = 0;
        mCustomConfig.mTopbarLeftAreaName = getString(R.string.arrow_back);
        mCustomConfig.mTopbarMiddleAreaName = getString(R.string.title_activity_scan_qrcode);
        mCustomConfig.mDisMissTopbarBottomLine = false;
        return mCustomConfig;
    }

    @Override
    public void onToolbarLeftPress() {
        finish();
    }

    public static void startActivity(Context context, Bundle mBundle){
        Intent intent = new Intent(context, ScanQRCodeActivity.class);
        intent.putExtra(BUNDLE, mBundle);
        context.startActivity(intent);
    }
}
