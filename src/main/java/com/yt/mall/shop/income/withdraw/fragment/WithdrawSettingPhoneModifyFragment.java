/*
 * Lets the user change the phone number used for withdrawals: they enter a new number, request an
 * SMS code, then submit the number and code to the presenter. Sending starts the same 60-second
 * send-button lock as the setup screen. That lock is held in mDisposable and cleared when it runs
 * out or when the view is destroyed. The presenter signals success through navigator2NextPage,
 * which opens WithdrawSettingActivity through its startActivityNewIntent helper.
 */
package com.yt.mall.shop.income.withdraw.fragment;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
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
import com.yt.mall.shop.income.withdraw.contract.WithdrawSettingPhoneModifyContract;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;
import com.yt.utils.ResourceUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.concurrent.TimeUnit;

/**
 * 修改手机号码
 */

public class WithdrawSettingPhoneModifyFragment extends BaseFragment implements WithdrawSettingPhoneModifyContract.View, View.OnClickListener {
    EditText etPhoneNum;
    EditText etCheckCode;
    TextView tvSend;
    private TextView tvSubmit;
    /**
     * Holds the countdown subscription so both the countdown's end and onDestroyView can stop it.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();

    private WithdrawSettingPhoneModifyContract.Presenter presenter;

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        etPhoneNum = view.findViewById(R.id.et_phone_num);
        etCheckCode = view.findViewById(R.id.et_check_code);
        tvSend = view.findViewById(R.id.tv_send);
        tvSubmit = view.findViewById(R.id.tv_submit);
    }

    @Override
    public void initListener() {
        tvSend.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_withdraw_phone_modify;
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
        // Sets the title plus a left toolbar item labelled with the back-arrow string; a press on
        // it arrives in onToolbarLeftPress.
        CustomUiConfig config = new CustomUiConfig();
        config.mTopbarMiddleAreaName = getString(R.string.income_withdraw_modify_phone);
        config.mLeftStyle = 0;
        config.mTopbarLeftAreaName = getString(R.string.arrow_back);
        return config;
    }

    @Override
    public void displayLoading() {
        showLoading(true);
    }

    @Override
    public void navigator2NextPage() {
        // Skipped when the fragment is detached and mActivity is null.
        if (mActivity != null) {
            WithdrawSettingActivity.startActivityNewIntent(mActivity);
        }
    }

    @Override
    public void setPresenter(WithdrawSettingPhoneModifyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Only checks that the number is not empty; the 11-character minimum is enforced in submit
     * alone, so a shorter number can still be sent here.
     */
    public void sendCode() {
        if (TextUtils.isEmpty(etPhoneNum.getText())) {
            ToastUtils.showShortToast(getString(R.string.input_hint));
            return;
        }

        // The original colors and background are saved so the button can be restored when the
        // countdown ends.
        final ColorStateList sendTextColors = tvSend.getTextColors();
        final Drawable sendBackground = tvSend.getBackground();
        // Ticks come once a second starting at 0, the first one a second after subscribing, and
        // are handled on the main thread because they change tvSend.
        mDisposable.add(Flowable.interval(1, TimeUnit.SECONDS).onBackpressureBuffer()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(
                        new DisposableSubscriber<Long>() {
                            @Override
                            public void onNext(Long aLong) {
                                // Ticks 0 to 59 show 60 down to 1 (tick 30 shows 30) with the
                                // button disabled; tick 60 re-enables it.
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
                                    // Disposes this subscriber and so stops the interval.
                                    mDisposable.clear();
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                Logs.e("RxUtils", t.getMessage());
                            }

                            @Override
                            public void onComplete() { }
                        }
                ));
        // Requested right after the countdown starts, and independent of whether sending succeeds.
        presenter.sendCode(etPhoneNum.getText().toString());
    }

    /**
     * Rejects an empty number, a number shorter than 11 characters, and an empty code, each with a
     * toast. A 10-character entry fails, and 12 or more passes because there is no upper limit and
     * no digit check.
     */
    public void submit() {
        String phone = etPhoneNum.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(getString(R.string.income_withdraw_settings_phone_input_error));
            return;
        }

        if (phone.length() < 11) {
            ToastUtils.showShortToast(getString(R.string.income_withdraw_settings_phone_input_error));
            return;
        }

        if (TextUtils.isEmpty(etCheckCode.getText())) {
            ToastUtils.showShortToast(getString(R.string.input_check_code_error));
            return;
        }

        // Number and code go to the presenter untrimmed.
        presenter.submit(etPhoneNum.getText().toString(), etCheckCode.getText().toString());
    }

    @Override
    public void onDestroyView() {
        // Stops a running countdown before tvSend is released.
        mDisposable.clear();
        super.onDestroyView();
    }

    @Override
    public void onToolbarLeftPress() {
        // The toolbar back item behaves like the system back press.
        mActivity.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        // Routes the two buttons registered in initListener by view id.
        int id = v.getId();
        if (id == R.id.tv_send) {
            sendCode();
        } else if (id == R.id.tv_submit) {
            submit();
        }
    }
}
