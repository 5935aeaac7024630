/*
 * Collects what is needed to set up withdrawals to a WeChat account: name, ID number, an on-screen
 * check code, phone and SMS code, and a password typed twice, then sends them to the presenter.
 * The WeChat avatar, name and openId come in as fragment arguments written by getInstance and read
 * back in initData, so the keys on both sides must match. Tapping send checks the on-screen code
 * and phone, locks the send button for 60 seconds and asks the presenter for an SMS code. Tapping
 * next checks every field and passes a WithdrawVerifyForm to the presenter. The presenter reports
 * back through displayLoading, displayContent and navigator2SuccessPage.
 */
package com.yt.mall.shop.income.withdraw.fragment;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.shop.R;
import com.yt.mall.shop.income.withdraw.contract.WithdrawSettingInitContract;
import com.yt.mall.shop.income.withdraw.model.WithdrawVerifyForm;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;
import com.yt.utils.RegExpUtils;
import com.yt.utils.ResourceUtil;
import com.yt.widgets.CircleImageView;
import com.yt.widgets.VerifyCode;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.concurrent.TimeUnit;

/**
 * 微信信息录入
 */

public class WithdrawSettingInitFragment extends BaseFragment implements WithdrawSettingInitContract.View, View.OnClickListener {
    CircleImageView ivAvatar;
    TextView tvWechatName;
    EditText etWechatName;
    EditText etIdNum;
    EditText etCheckCode;
    VerifyCode mVerifyCode;
    EditText etPhone;
    EditText etVerifyCode;
    EditText etPwd;
    EditText etConfirmPwd;
    TextView tvSend;
    private TextView tvNext;

    public static final String TAG = "WithdrawSettingInit";
    private int count = 60;
    /**
     * Holds the countdown subscription; it is cleared when the countdown ends and in
     * onDestroyView, so ticks stop writing to views that are gone.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();
    private WithdrawSettingInitContract.Presenter presenter;
    /**
     * Read from the arguments in initData and copied into the form on confirm; stays null when the
     * fragment has no arguments.
     */
    private String wechatImg;
    private String openId;

    /**
     * Stores the three WeChat values under the keys initData reads back; renaming a key on only
     * one side leaves the matching value null.
     */
    public static WithdrawSettingInitFragment getInstance(String wechatImg, String wechatName, String openId){
        WithdrawSettingInitFragment withdrawSettingInitFragment = new WithdrawSettingInitFragment();
        Bundle bundle = new Bundle();
        bundle.putString("wechatImg", wechatImg);
        bundle.putString("wechatName", wechatName);
        bundle.putString("openId", openId);
        withdrawSettingInitFragment.setArguments(bundle);
        return withdrawSettingInitFragment;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        ivAvatar = view.findViewById(R.id.iv_avatar);
        tvWechatName = view.findViewById(R.id.tv_wechat_name);
        etWechatName = view.findViewById(R.id.et_wechat_name);
        etIdNum = view.findViewById(R.id.et_id_number);
        etCheckCode = view.findViewById(R.id.et_check_code);
        mVerifyCode = view.findViewById(R.id.verify_code);
        etPhone = view.findViewById(R.id.et_phone_num);
        etVerifyCode = view.findViewById(R.id.et_verify_code);
        etPwd = view.findViewById(R.id.et_pwd);
        etConfirmPwd = view.findViewById(R.id.et_confirm_pwd);
        tvSend = view.findViewById(R.id.tv_send);
        tvNext = view.findViewById(R.id.tv_next);
    }

    @Override
    public void initListener() {
        tvSend.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Without arguments the avatar and name are never set, and wechatImg and openId stay null,
        // so the submitted form carries nulls for them.
        if (getArguments() != null) {
            String wechatName = getArguments().getString("wechatName");
            wechatImg = getArguments().getString("wechatImg");
            openId = getArguments().getString("openId");
            ImageLoader.loadStringRes(ivAvatar, wechatImg);
            tvWechatName.setText(wechatName);
        }
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_withdraw_settings_init;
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
    public void displayLoading() {
        showLoading(true);
    }

    @Override
    public void displayContent() {
        // Called by the presenter to end the loading state that displayLoading started.
        hideLoading();
    }

    @Override
    public void navigator2SuccessPage() {
        // mActivity can be null once the fragment is detached; RESULT_OK goes to whichever
        // activity started this one for a result, and then this activity closes.
        if (mActivity != null) {
            mActivity.setResult(Activity.RESULT_OK);
            mActivity.finish();
        }
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig config = new CustomUiConfig();
        config.mTopbarMiddleAreaName = getString(R.string.income_withdraw_settings);
        return config;
    }

    @Override
    public void setPresenter(WithdrawSettingInitContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Checks, in order, that the on-screen code is filled in, that it exactly equals the code
     * VerifyCode currently shows (a case-sensitive String comparison), and that a phone is
     * entered; the first failure shows a toast and stops. The phone format is not checked here.
     */
    public void sendCode() {
        if (TextUtils.isEmpty(etCheckCode.getText())) {
            ToastUtils.showShortToast(getString(R.string.withdraw_settings_check_code_input_hint));
            return;
        }

        if (!mVerifyCode.getCurrentCode().equals(etCheckCode.getText().toString())) {
            ToastUtils.showShortToast(getString(R.string.withdraw_settings_check_code_input_error));
            return;
        }

        if (TextUtils.isEmpty(etPhone.getText())) {
            ToastUtils.showShortToast(getString(R.string.income_withdraw_settings_phone_hint));
            return;
        }

        // The button's original colors and background are saved so the countdown can restore them
        // when it ends.
        final ColorStateList sendTextColors = tvSend.getTextColors();
        final Drawable sendBackground = tvSend.getBackground();
        // interval emits 0, 1, 2 and so on, one per second, starting one second after subscribing;
        // ticks are observed on the main thread because they change views.
        mDisposable.add(Flowable.interval(1, TimeUnit.SECONDS).onBackpressureBuffer()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(
                        new DisposableSubscriber<Long>() {
                            @Override
                            public void onNext(Long aLong) {
                                // Ticks 0 to 59 show 60 down to 1 (tick 15 shows 45) and keep the
                                // button disabled; tick 60 re-enables it and restores its look.
                                if (aLong < 60) {
                                    tvSend.setEnabled(false);
                                    tvSend.setText(ResourceUtil.getString(R.string.wd_check_code_count_down, (60 - aLong)));
                                    tvSend.setTextColor(ResourceUtil.getColor(R.color.gray_main));
                                    tvSend.setBackgroundResource(R.drawable.shape_white_bg_gray_stroke_4);

                                } else {
                                    tvSend.setEnabled(true);
                                    tvSend.setText(ResourceUtil.getString(R.string.wd_operation_send));
                                    tvSend.setTextColor(sendTextColors);
                                    tvSend.setBackground(sendBackground);
                                    // Clearing the composite disposes this subscriber, which stops
                                    // the interval, so no more ticks arrive.
                                    mDisposable.clear();
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                Logs.e("RxUtils", t.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        }
                ));
        // The countdown has already started and does not depend on this request, so the button
        // stays locked for the full minute whatever the result.
        presenter.sendCheckCode(etCheckCode.getText().toString(), etPhone.getText().toString());
    }

    /**
     * Runs its checks in order and stops at the first failure with a toast: all seven fields
     * filled, an ID number that is not blank after trimming, a password that passes RegExpUtils'
     * rule, and two passwords that are equal after trimming.
     */
    public void confirm() {
        if (checkNull()) {
            return;
        }
        // checkNull tests the untrimmed text, so this is the check that catches an ID number made
        // only of spaces.
        if (TextUtils.isEmpty(etIdNum.getText().toString().trim())) {
            ToastUtils.showShortToast("身份证号码不能为空");
            return;
        }

        if (RegExpUtils.isPasswordInvalid(etPwd.getText().toString().trim())) {
            ToastUtils.showShortToast(getString(R.string.withdraw_settings_pwd_regex));
            return;
        }

        // Both sides are trimmed, so "abc123 " and "abc123" count as equal.
        if (!etPwd.getText().toString().trim().equals(etConfirmPwd.getText().toString().trim())) {
            ToastUtils.showShortToast(getString(R.string.input_not_match1));
            return;
        }

        // The form gets the raw field text, not the trimmed text checked above; accountPassword is
        // filled from the confirm field.
        WithdrawVerifyForm withdrawVerifyForm = new WithdrawVerifyForm();
        withdrawVerifyForm.setVerifyName(etWechatName.getText().toString());
        withdrawVerifyForm.setCardId(etIdNum.getText().toString());
        withdrawVerifyForm.setInputVerifyCode(etCheckCode.getText().toString());
        withdrawVerifyForm.setVerifyPhone(etPhone.getText().toString());
        withdrawVerifyForm.setMobileVerifyCode(etVerifyCode.getText().toString());
        withdrawVerifyForm.setPassword(etPwd.getText().toString());
        withdrawVerifyForm.setAccountPassword(etConfirmPwd.getText().toString());
        withdrawVerifyForm.setVerifyOpenid(openId);
        withdrawVerifyForm.setHeadImg(wechatImg);
        presenter.confirm(withdrawVerifyForm);
    }

    /**
     * Shows a hint and returns true when any required field is empty.
     */
    private boolean checkNull() {
        // One general toast covers all seven fields, so it does not say which field is empty.
        if (TextUtils.isEmpty(etWechatName.getText()) || TextUtils.isEmpty(etIdNum.getText()) || TextUtils.isEmpty(etCheckCode.getText())
                || TextUtils.isEmpty(etVerifyCode.getText()) || TextUtils.isEmpty(etPhone.getText())
                || TextUtils.isEmpty(etPwd.getText()) || TextUtils.isEmpty(etConfirmPwd.getText())) {
            ToastUtils.showShortToast(getString(R.string.input_hint));
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Stops a running countdown before the views are released, because its ticks write to
        // tvSend.
        mDisposable.clear();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        // Dispatches by view id to the two buttons registered in initListener.
        int id = v.getId();
        if (id == R.id.tv_send) {
            sendCode();
        } else if (id == R.id.tv_next) {
            confirm();
        }
    }
}
