/*
 * Shows a set-password screen whose only action is a submit button that calls presenter.submit
 * without passing any input. It is the view side of WithdrawSettingSetPwdContract. The presenter
 * is injected through setPresenter, which must happen before the button is tapped, and it drives
 * the loading overlay through displayLoading and displayContent.
 */
package com.yt.mall.shop.income.withdraw.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.shop.R;
import com.yt.mall.shop.income.withdraw.contract.WithdrawSettingSetPwdContract;

/**
 * @Description:设置密码
 */
@Deprecated
public class WithdrawSettingSetPwdFragment extends BaseFragment implements WithdrawSettingSetPwdContract.View {
    private WithdrawSettingSetPwdContract.Presenter presenter;

    private TextView tvSubmit;
    @Override
    public void initView(View view,Bundle savedInstanceState) {
        tvSubmit = view.findViewById(R.id.tv_submit);
    }

    @Override
    public void initListener() {
        // Set in initListener, which relies on initView having already bound tvSubmit.
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                presenter.submit();
            }
        });
    }


    @Override
    public int setLayoutResId() {
        return R.layout.fragment_withdraw_setting_set_password;
    }

    @Override
    public void initData() {

    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customUiConfig = new CustomUiConfig();
        customUiConfig.mTopbarMiddleAreaName = getString(R.string.income_withdraw_settings);
        return customUiConfig;
    }

    @Override
    public void displayLoading() {
       // Pairs with the hideLoading call in displayContent.
       showLoading(true);
    }


    @Override
    public void displayContent() {
       // Loading is hidden here once content is ready.
       hideLoading();
    }

    @Override
    public void setPresenter(WithdrawSettingSetPwdContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void showNoNetwork() {
    }
}
