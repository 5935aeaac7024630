/*
 * Verifies the user before a withdrawal setting is changed. The user types the picture code shown
 * by the VerifyCode widget, asks for a code to be sent to the phone, then submits that phone code.
 * The fragment is the view side of WithdrawSettingAuthContract: send and nextPage hand input to
 * the presenter, which calls back displayLoading, dismissLoading and navigator2NextPage. The type
 * argument picks both the scene number sent with each request and the page opened on success.
 * setPresenter must run before either button is tapped.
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
import com.yt.mall.shop.income.withdraw.WithdrawUserModifyActivity;
import com.yt.mall.shop.income.withdraw.WithdrawWechatSetActivity;
import com.yt.mall.shop.income.withdraw.contract.WithdrawSettingAuthContract;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;
import com.yt.utils.ResourceUtil;
import com.yt.widgets.VerifyCode;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.concurrent.TimeUnit;

/**
 * Description: 提现设置 安全验证
 */
public class WithdrawSettingSecurityAuthFragment extends BaseFragment implements
        WithdrawSettingAuthContract.View, View.OnClickListener {

    /**
     * Views bound in initView; etCheckCode takes the picture code the user reads from mVerifyCode,
     * and etPhoneCheckCode takes the code received on the phone.
     */
    EditText etCheckCode;
    EditText etPhoneCheckCode;
    TextView tvSend;
    VerifyCode mVerifyCode;
    TextView tvVerifyPhone;

    private TextView tvNext;
    private WithdrawSettingAuthContract.Presenter presenter;
    /**
     * Read from arguments in initView; stays 0, the wechat case, when no arguments are set.
     */
    private int type; // 0 绑定微信  1 修改手机号码
    /**
     * Set by send from type (1, 2 or 3) and reused by nextPage, so next carries the scene of the
     * last code sent.
     */
    private int sceneType = 0; //验证码类型
    private boolean isNoPictureCode; // 是否是非图形验证码
    /**
     * Holds the resend countdown subscription; it is cleared when the countdown reaches 60 and in
     * onDestroyView.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * Phone number passed to presenter.send, while the verifyPhone argument is only shown in
     * tvVerifyPhone.
     */
    private String fullVerifyPhone;

    /**
     * Values of the type argument; send maps each one to a scene number and navigator2NextPage
     * maps each one to a target page.
     */
    public static final int TYPE_MODIFY_WECHAT = 0;
    public static final int TYPE_MODIFY_PHONE = 1;
    public static final int TYPE_MODIFY_PWD = 2;

    /**
     * Packs the displayed phone, the full phone and the type under the keys initView reads back.
     */
    public static WithdrawSettingSecurityAuthFragment getInstance(String verifyPhone, String fullPhone, int type) {
        WithdrawSettingSecurityAuthFragment fragment = new WithdrawSettingSecurityAuthFragment();
        Bundle bundle = new Bundle();
        bundle.putString("verifyPhone", verifyPhone);
        bundle.putString("fullVerifyPhone", fullPhone);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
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
        // A type outside the three constants opens nothing.
        switch (type) {
            case TYPE_MODIFY_WECHAT: //微信绑定 跳转微信内授权确认信息
                WithdrawWechatSetActivity.start(mActivity, true);
                break;
            case TYPE_MODIFY_PHONE: //手机
                WithdrawUserModifyActivity.start(mActivity, true);
                break;
            case TYPE_MODIFY_PWD: // 密码
                WithdrawUserModifyActivity.start(mActivity, false);
                break;
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        tvVerifyPhone = view.findViewById(R.id.tv_verify_phone);
        etCheckCode = view.findViewById(R.id.et_check_code);
        etPhoneCheckCode = view.findViewById(R.id.et_phone_check_code);
        tvSend = view.findViewById(R.id.tv_send);
        mVerifyCode = view.findViewById(R.id.verify_code);
        tvNext = view.findViewById(R.id.tv_next);
        // Without arguments the phone label stays as laid out, fullVerifyPhone stays null and type
        // keeps 0.
        if (getArguments() != null) {
            String verifyPhone = getArguments().getString("verifyPhone");
            type = getArguments().getInt("type");
            fullVerifyPhone = getArguments().getString("fullVerifyPhone");
            tvVerifyPhone.setText(verifyPhone);
        }

    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_withdraw_security_check;
    }

    @Override
    public void initListener() {
        tvSend.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customUiConfig = new CustomUiConfig();
        customUiConfig.mLeftStyle = 0;
        customUiConfig.mTopbarLeftAreaName = getString(R.string.arrow_back);
        customUiConfig.mTopbarMiddleAreaName = getString(R.string.income_withdraw_security_check);
        return customUiConfig;
    }

    @Override
    public void setPresenter(WithdrawSettingAuthContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onToolbarLeftPress() {
        mActivity.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_send) {
            //发送验证码
            send();
        } else if (id == R.id.tv_next) {
            //验证码校验,请求下一步页面
            nextPage();
        }
    }

    public void send() {
        // The empty check and the match check both return before any countdown or request, so a
        // missing or wrong picture code sends nothing.
        if (TextUtils.isEmpty(etCheckCode.getText())) {
            ToastUtils.showShortToast(getString(R.string.withdraw_settings_check_code_input_hint));
            return;
        }
        //验证图片验证码是否正确
        String code = mVerifyCode.getCurrentCode();
        // String.equals makes the match exact and case-sensitive against the widget's current
        // code.
        if (!code.equals(etCheckCode.getText().toString())) {
            ToastUtils.showShortToast(getString(R.string.withdraw_settings_check_code_input_error));
            return;
        }

        // Keeps the button's own colors and background so the last tick can restore them after the
        // gray countdown style.
        final ColorStateList sendTextColors = tvSend.getTextColors();
        final Drawable sendBackground = tvSend.getBackground();
        // Flowable.interval emits 0, 1, 2 and so on, one second apart, and observeOn delivers them
        // on the main thread so the views can be changed. The countdown starts as soon as the
        // request goes out, whatever its outcome.
        mDisposable.add(Flowable.interval(1, TimeUnit.SECONDS)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        // At tick 60, about sixty seconds after sending, the button is re-enabled
                        // and restored; clear disposes this subscription too, which ends the
                        // ticks.
                        if (aLong >= 60) {
                            tvSend.setEnabled(true);
                            tvSend.setText(ResourceUtil.getString(R.string.wd_operation_send));
                            tvSend.setTextColor(sendTextColors);
                            tvSend.setBackground(sendBackground);
                            mDisposable.clear();
                        } else {
                            tvSend.setEnabled(false);
                            // Shows 60 - aLong seconds left: tick 0 shows 60 and tick 59 shows 1,
                            // with the button disabled meanwhile.
                            tvSend.setText(ResourceUtil.getString(R.string.wd_check_code_count_down, (60 - aLong)));
                            tvSend.setTextColor(ResourceUtil.getColor(R.color.gray_main));
                            tvSend.setBackgroundResource(R.drawable.shape_white_bg_gray_stroke_4);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Errors are only logged, and the button keeps whatever state the last
                        // tick set.
                        Logs.e("RxUtils", t.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
        // Maps type 0, 1, 2 to scene 1, 2, 3; any other type leaves sceneType as it was.
        // isNoPictureCode is false in each of the three cases.
        switch (type) {
            case TYPE_MODIFY_WECHAT:
                sceneType = 1;//微信绑定验证码传1
                isNoPictureCode = false;
                break;
            case TYPE_MODIFY_PHONE:
                sceneType = 2; // 验证码场景值 手机
                isNoPictureCode = false;
                break;
            case TYPE_MODIFY_PWD:
                isNoPictureCode = false;
                sceneType = 3; // 验证码场景值 密码
                break;
        }
        // The checked picture code goes with the full phone number, so the presenter gets both for
        // the phone code request.
        presenter.send(code, fullVerifyPhone, sceneType, isNoPictureCode);
    }

    public void nextPage() {
        // Both codes must be filled in, but only the phone code is passed on, together with the
        // scene chosen by the last send.
        if (TextUtils.isEmpty(etCheckCode.getText())
                || TextUtils.isEmpty(etPhoneCheckCode.getText())) {
            ToastUtils.showShortToast(getString(R.string.input_hint));
            return;
        }
        presenter.next(sceneType, etPhoneCheckCode.getText().toString());
    }

    @Override
    public void onDestroyView() {
        // Stops a running countdown so that no tick touches views after they are destroyed.
        mDisposable.clear();
        super.onDestroyView();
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
