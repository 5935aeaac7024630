/*
 * Lets the user change the withdrawal payment password by typing it twice. Tapping save runs
 * compareInput, which requires both fields and checks the first against RegExpUtils' password
 * rule. Only if the two entries match exactly does it pass the new password to the presenter. The
 * presenter drives the loading state, and on success navigator2NextPage opens
 * WithdrawSettingActivity through startActivityNewIntent.
 */
package com.yt.mall.shop.income.withdraw.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.shop.R;
import com.yt.mall.shop.income.withdraw.WithdrawSettingActivity;
import com.yt.mall.shop.income.withdraw.contract.WithdrawSettingPwdModifyContract;
import com.yt.util.ToastUtils;
import com.yt.utils.RegExpUtils;

/**
 * 修改支付密码
 */

public class WithdrawSettingPwdModifyFragment extends BaseFragment implements WithdrawSettingPwdModifyContract.View {

    EditText etInputPwd;
    EditText etConfirmPwd;
    private TextView tvSave;

    private WithdrawSettingPwdModifyContract.Presenter presenter;

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        etInputPwd = view.findViewById(R.id.et_input_pwd);
        etConfirmPwd = view.findViewById(R.id.et_confirm_pwd);
        tvSave = view.findViewById(R.id.tv_save);
    }

    @Override
    public void initListener() {
        // Save runs all validation locally; the presenter is reached only when compareInput
        // passes.
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PluginAgent.onClick(view);
                compareInput();
            }
        });
    }

    @Override
    public void setPresenter(WithdrawSettingPwdModifyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_withdraw_pwd_modify;
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public CustomUiConfig initCustomConfig() {
        // Gives the toolbar a left item labelled with the back-arrow string, whose press arrives
        // in onToolbarLeftPress.
        CustomUiConfig config = new CustomUiConfig();
        config.mLeftStyle = 0;
        config.mTopbarLeftAreaName = getString(R.string.arrow_back);
        config.mTopbarMiddleAreaName = getString(R.string.income_withdraw_modify_pwd);
        return config;
    }

    /**
     * Nothing is trimmed here, unlike the setup screen, so "abc123 " and "abc123" do not match and
     * the spaces are sent as part of the password.
     */
    private void compareInput() {
        String inputPwd = etInputPwd.getText().toString();
        String confirmPwd = etConfirmPwd.getText().toString();
        if (TextUtils.isEmpty(inputPwd) || TextUtils.isEmpty(confirmPwd)) {
            ToastUtils.showShortToast(R.string.input_pwd_hint);
            return;
        }

        // Only the first field is tested against the rule; the equality test below means the
        // confirm field must be identical anyway.
        if (RegExpUtils.isPasswordInvalid(etInputPwd.getText().toString())) {
            ToastUtils.showShortToast(getString(R.string.withdraw_settings_pwd_regex));
            return;
        }

        if (inputPwd.equals(confirmPwd)) {
            presenter.modify(inputPwd);
        } else {
            ToastUtils.showShortToast(getString(R.string.input_not_match1));
        }
    }

    @Override
    public void onToolbarLeftPress() {
        // The toolbar back item behaves like the system back press.
        mActivity.onBackPressed();
    }

    @Override
    public void displayLoading() {
        showLoading(true);
    }

    @Override
    public void dismissLoading() {
        hideLoading();
    }

    @Override
    public void navigator2NextPage() {
        // Skipped when the fragment is detached and mActivity is null.
        if (mActivity != null) {
            WithdrawSettingActivity.startActivityNewIntent(mActivity);
        }
    }
}
