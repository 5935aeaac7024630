/*
 * Extends the security-verification screen for the pay-password flow by filling in the user's
 * bound phone. On every resume it shows a loading state and requests the user profile. On success
 * it either passes the login phone to setSecurityPhone or, when no phone is bound, shows a prompt
 * leading to the phone-binding activity. A failure hides the loading state and toasts the
 * exception message.
 */
package com.yt.mall.my.userset.paypassword;

import android.os.Bundle;

import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.mall.my.R;
import com.yt.mall.my.userset.password.modify.SecurityVerifyFragment;
import com.yt.mall.my.userset.password.quicklogin.QuickBindPhoneActivity;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.ToastUtils;
import com.yt.widgets.dialog.choicedialog.ChoiceDialog;
import com.yt.widgets.dialog.choicedialog.ChoiceDialogMessageStyle;

public class PayPwdSecurityFragment extends SecurityVerifyFragment {

    /**
     * Creates the fragment with an empty argument bundle, since this class reads no arguments.
     */
    public static PayPwdSecurityFragment newInstance() {
        Bundle args = new Bundle();
        PayPwdSecurityFragment fragment = new PayPwdSecurityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The query runs on every resume, not once at creation, so the bound state is checked
        // again when the user comes back from the binding screen that showDialog opens.
        getBindPhone();
    }

    /**
     * 获取已绑定手机
     */
    protected void getBindPhone() {
        showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/ustone.user.getUserProfile")
                .onMainThread()
                .cancelRequestOnStop(this)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<UserProfile>>() {
                    @Override
                    public void onSuccess(BaseResponse<UserProfile> response, boolean fromCache) {
                        // Loading is hidden before the null checks, so a null response or null
                        // data ends with no phone set and no dialog.
                        hideLoading();
                        if (response != null && response.data != null) {
                            UserProfile profile = response.data;
                            if (profile.isBindPhone()) {
                                setSecurityPhone(profile.getLoginPhone());
                            } else {
                                showDialog();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable ex) {
                        hideLoading();
                        ToastUtils.showShortToast(ex.getMessage());
                    }
                });
    }

    /**
     * Builds a confirm/cancel dialog. Confirm launches QuickBindPhoneActivity with a FROM value of
     * 107 in its bundle, and cancel does nothing more. Both callbacks return false.
     */
    private void showDialog() {
        ChoiceDialog dialog = ChoiceDialog.getInstance();
        dialog.setDialogTitle(getString(R.string.my_warm_prompt));
        dialog.setDialogTitleDividerVisibility(false);
        dialog.setDialogMessage(ChoiceDialogMessageStyle.SIMPLE_TEXT, getString(R.string.bind_phone_tips), false);
        dialog.setDialogCoupleStyleSetting(getString(R.string.operation_confirm), getString(R.string.operation_cancel), new ChoiceDialog.DialogStyleCoupleCallback() {
            @Override
            public boolean onPositiveButtonClick() {
                Bundle bundle = new Bundle();
                bundle.putInt("FROM", 107);
                Dispatcher.instance.dispatch(mActivity, QuickBindPhoneActivity.class, bundle);
                return false;
            }

            @Override
            public boolean onNegativeButtonClick() {
                return false;
            }
        });
        showDialogFragment(dialog);
    }
}
