/*
 * Runs the SMS-code login form. A picture code is loaded for a random id. The user enters a phone
 * number and the picture code, and the countdown button asks the presenter to send an SMS code
 * using that same id. Tapping the picture loads a fresh one under a new id. The login button only
 * opens QuickBindPhoneActivity and does not submit the form. Results come back through the
 * contract's show callbacks. Only the SMS result shows anything, as a toast.
 */
package com.yt.mall.my.userset.password.quicklogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.custom.VerifyCountDownView;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.my.R;
import com.yt.mall.my.userset.password.contract.MobileQuickLoginContract;
import com.yt.util.ToastUtils;

import java.util.UUID;

/**
 * 手机号登录界面
 */

public class MobileQuickLoginFragment extends BaseFragment implements
        MobileQuickLoginContract.View,
        View.OnClickListener {

    EditText etPicCode;
    ImageView picVerifyCode;
    EditText etPhoneNum;
    VerifyCountDownView tvSend;
    EditText etMobileVerifyCode;
    TextView tvLogin;

    /**
     * Id that links the picture code shown on screen to the later SMS request. The server can
     * match them only if both calls carry the same value.
     */
    private String mUuid;
    private MobileQuickLoginContract.Presenter mPresenter;

    @Override
    public void setPresenter(MobileQuickLoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public int setLayoutResId() {
        return R.layout.profile_fragment_mobile_quick_login;
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown before the view goes away. No null check is done, so initView must
        // have run first.
        tvSend.destory();
        super.onDestroyView();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // A new id is made each time the view is built, so a recreated view never reuses an old
        // picture code.
        mUuid = UUID.randomUUID().toString();
        etPicCode = view.findViewById(R.id.et_pic_code);
        picVerifyCode = view.findViewById(R.id.pic_verify_code);
        etPhoneNum = view.findViewById(R.id.et_phone_num);
        tvSend = view.findViewById(R.id.tv_send);
        etMobileVerifyCode = view.findViewById(R.id.et_mobile_verify_code);
        tvLogin = view.findViewById(R.id.tv_login);

        tvSend.setOnCountDownViewClickListener(new VerifyCountDownView.OnCountDownViewClickListener() {
            @Override
            public void onCountViewClick() {
                String picCode = etPicCode.getText().toString().trim();
                String phoneNum = etPhoneNum.getText().toString().trim();
                // The phone number is checked before the picture code, so only one toast appears
                // even when both fields are empty.
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showShortToast(R.string.phone_can_not_null);
                } else if (TextUtils.isEmpty(picCode)) {
                    ToastUtils.showShortToast(R.string.piccode_can_not_empty);
                } else {
                    // The countdown starts before the request is sent. A failed send leaves the
                    // button counting down, because showSmsVerifyCode only shows a toast.
                    tvSend.start();
                    mPresenter.sendSmsVerifyCode(phoneNum, mUuid, picCode);
                }
            }
        });
    }

    @Override
    public void initData() {
        mPresenter.getPictureVerifyCode(mUuid);
    }

    @Override
    public void initListener() {
        picVerifyCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }

    /**
     * Routes taps for the picture and the login button. The send button is handled by its own
     * countdown listener instead.
     */
    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.pic_verify_code) {
            // The picture code is tied to the new id. A code typed for the old picture would then
            // fail with the next SMS request.
            mUuid = UUID.randomUUID().toString();
            mPresenter.getPictureVerifyCode(mUuid);
        } else if (id == R.id.tv_login) {
            // No extras are passed, so the bind screen reads from as 0 and authorizeNeedBind as
            // false.
            startActivity(new Intent(mActivity,QuickBindPhoneActivity.class));
        }
    }

    @Override
    public void showPictureVerifyCode(String verifyCodeUrl) {
        // The presenter passes in a URL or string resource. ImageLoader puts it straight into the
        // picture view.
        ImageLoader.loadStringRes(picVerifyCode, verifyCodeUrl);
    }

    @Override
    public void showSmsVerifyCode(boolean success, String message) {
        ToastUtils.showShortToast(message);
    }

    @Override
    public void showBindPhoneResult(boolean success, String message) {

    }

    /**
     * Returns false and shows a toast on the first empty field: the phone number first, then the
     * picture code.
     */
    private boolean paramsVaild(String phoneNum, String pictureCode) {
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showShortToast(R.string.phone_can_not_null);
            return false;
        } else if (TextUtils.isEmpty(pictureCode)) {
            ToastUtils.showShortToast(R.string.piccode_can_not_empty);
            return false;
        }
        return true;
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showNoNetwork() {

    }
}
