/*
 * Lets a user bind a new phone number: they type a number, request an SMS code through a countdown
 * button, type the code and save. Both requests go to a SecurityModifyContract presenter with the
 * same per-fragment uuid. Before sending, the fragment checks that the phone is not empty, and on
 * save that the code is not empty either. Only the two bind results are handled. On a successful
 * bind, all stored preferences, cookies and the session are cleared, the login page is opened with
 * earlier screens cleared, and this activity finishes.
 */
package com.yt.mall.my.userset.password.modify;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.custom.VerifyCountDownView;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.my.R;
import com.yt.mall.my.userset.password.contract.SecurityModifyContract;
import com.yt.util.ToastUtils;
import com.yt.util.UserDefault;
import com.yt.utils.OkHttpHelper;
import com.yt.widgets.ClearEditText;

import java.util.UUID;

public class BindNewPhoneFragment extends BaseFragment implements SecurityModifyContract.View {

    ClearEditText etInputPhone;
    VerifyCountDownView tvSend;
    ClearEditText etVerifyCode;
    TextView tvSave;

    private SecurityModifyContract.Presenter mPresenter;
    /**
     * Made once per fragment instance from a random UUID plus the current time, and sent unchanged
     * with both the SMS request and the bind request.
     */
    private String mUuid = UUID.randomUUID().toString() + System.currentTimeMillis();

    @Override
    public int setLayoutResId() {
        return R.layout.profile_fragment_modify_mobilephone;
    }

    @Override
    public void onDestroyView() {
        // Guards against initView never having assigned the countdown view.
        if (tvSend != null) {
            tvSend.destory();
        }
        super.onDestroyView();
    }

    @Override
    public void initView(View v, Bundle bundle) {
        etInputPhone = v.findViewById(R.id.et_input_phone);
        tvSend = v.findViewById(R.id.tv_send);
        etVerifyCode = v.findViewById(R.id.et_verify_code);
        tvSave = v.findViewById(R.id.tv_save);
    }

    @Override
    public void initListener() {

        tvSend.setOnCountDownViewClickListener(new VerifyCountDownView.OnCountDownViewClickListener() {
            @Override
            public void onCountViewClick() {
                // Stays null when the field has no text, which phoneValid rejects the same way as
                // an empty string.
                String phone = null;
                if (etInputPhone.getText() != null) {
                    phone = etInputPhone.getText().toString().trim();
                }
                if (!phoneValid(phone)) {
                    return;
                }

                // The countdown starts before the request is sent, so it runs whether or not
                // sending succeeds.
                tvSend.start();
                mPresenter.sendBindSmsCode(phone, mUuid);
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PluginAgent.onClick(view);

                String phone = null;
                if (etInputPhone.getText() != null) {
                    phone = etInputPhone.getText().toString().trim();
                }

                String vcode = null;
                if (etVerifyCode.getText() != null) {
                    vcode = etVerifyCode.getText().toString().trim();
                }

                // The phone is checked before the code, so when both fields are empty only the
                // phone toast appears.
                if (!phoneValid(phone)) {
                    return;
                }

                if (TextUtils.isEmpty(vcode)) {
                    ToastUtils.showShortToast(R.string.verify_code_can_not_empty);
                    return;
                }

                mPresenter.modifyBindPhone(phone, vcode, mUuid);
            }
        });
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public void showError(String error) {

    }

    /**
     * The password and verify-code callbacks of the shared contract stay empty on this screen.
     */
    @Override
    public void showModifyPassWordResult(boolean success, String msg) {

    }

    @Override
    public void showSmsVerifyCode(boolean success, String msg) {

    }

    @Override
    public void showPictureVerifyCode(String s) {

    }

    @Override
    public void showBindSmsCode(boolean success, String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void showBindPhoneResult(boolean success, String msg) {
        ToastUtils.showShortToast(msg);
        // A failed bind only shows the message; a successful one logs the user out locally and
        // returns to login.
        if (success) {
            clearCache();
            // The clear-top flag removes screens above an existing login screen, and finish closes
            // this one as well.
            Dispatcher.instance.dispatch(mActivity, Uri.parse("hipacapp://mall/login"), null, Integer.valueOf(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            mActivity.finish();
        }
    }

    private boolean phoneValid(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(R.string.phone_can_not_null);
            return false;
        }
        return true;
    }


    /**
     * Clears every UserDefault entry, not only login keys, along with the HTTP cookies and
     * session.
     */
    private void clearCache() {
        UserDefault.getInstance().clear();
        OkHttpHelper.getInstance().clearCookie();
        OkHttpHelper.getInstance().clearSession();
    }

    @Override
    public void setPresenter(SecurityModifyContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
