/*
 * Bottom-docked entry sheet for a payment password that checks the password against the server.
 * When the PasswordView reports a complete entry, doNext shows a loading indicator, fetches a
 * public key, encrypts the password with it through RSA and passes the result to verifyPWd, which
 * sends it to the check-password API. The Boolean verdict goes to the VerifyListener; true hides
 * this dialog, while false opens a ChoiceDialog offering a retry or the forgot-password page.
 * Failed or missing responses and network errors show a toast, clear the entry and click the input
 * again for another try.
 */
package com.yt.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.zalrerio.ui.mall.widget.loading.MallLoadingManager;
import cn.zalrerio.ui.widget.password.PasswordView;

import com.zalrerio.basectx.R;
import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.env.EnvHelper;
import com.yt.http.ApiRequest;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.http.HttpMethod;
import com.yt.http.RestfulRequest;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.mall.base.fragment.BaseDialogFragment;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.ToastUtils;
import com.yt.utils.RSA;
import com.yt.utils.ResourceUtil;
import com.yt.widgets.dialog.choicedialog.ChoiceDialog;
import com.yt.widgets.dialog.choicedialog.ChoiceDialogMessageStyle;


/**
 * 支付密码输入Dialog
 *
 */

public class PassWordDialog extends BaseDialogFragment implements View.OnClickListener, DialogInterface.OnDismissListener {
    private PasswordView passwordView;
    private TextView tvDialogTitle;
    private TextView tvAction;
    private TextView tvActionTip;
    /**
     * Set from getActivity in onCreateView and used only to build the loading manager.
     */
    private Context mContext;
    /**
     * Created by whichever of showLoading or hideLoading runs first, then reused by both.
     */
    private MallLoadingManager loadingManager;

    private VerifyListener mVerifyListener;

    /**
     * Set through the chained title, action and actionTip calls and copied to the views only in
     * initView, so they must be set before the view is created; null keeps the layout text, but an
     * empty string replaces it.
     */
    private String mTitle;
    private String mAction;
    private String mActionTip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View rootView = inflater.inflate(R.layout.dialog_pay_password_layer, container, false);
        tvDialogTitle = rootView.findViewById(R.id.tv_title);
        tvAction = rootView.findViewById(R.id.tv_action);
        tvActionTip = rootView.findViewById(R.id.tv_action_tip);
        View close_btn = rootView.findViewById(R.id.close_btn);
        passwordView = rootView.findViewById(R.id.password_ed);
        View forget_password = rootView.findViewById(R.id.forget_password);
        close_btn.setOnClickListener(this);
        forget_password.setOnClickListener(this);
        passwordView.setAutoComplete(true);
        // Only onComplete acts: the full entry goes straight into the two-request verification,
        // and per-character input is ignored.
        passwordView.setOnInputListener(new PasswordView.OnInputListener() {
            @Override
            public void onInput(String pwd) {

            }

            @Override
            public void onComplete(String password) {
                doNext(password);
            }
        });
        initView();
        return rootView;
    }

    private void initView() {
        if (tvDialogTitle != null && mTitle != null){
            tvDialogTitle.setText(mTitle);
        }
        if (tvAction != null && mAction != null){
            tvAction.setText(mAction);
        }
        if (tvActionTip != null && mActionTip != null){
            tvActionTip.setText(mActionTip);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside touches leave it open.
        setCancelable(false);
        setStyle(STYLE_NO_TITLE, R.style.add_dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // With no dialog or window there is nothing to size, so both the layout and the delayed
        // click are skipped.
        if (dialog == null || dialog.getWindow() == null) return;
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Full width and content height at the bottom of the screen; ADJUST_RESIZE lets the window
        // shrink above the soft keyboard.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (passwordView != null) {
            // Clicks the password view 300 ms after each start, the same click hanleFailed
            // schedules after clearing a failed entry.
            passwordView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    passwordView.performClick();
                }
            }, 300);
        }
    }

    /**
     * Returns this so calls chain, for example title(...).action(...).actionTip(...), all before
     * the dialog is shown.
     */
    public PassWordDialog title(String title) {
        this.mTitle = title;
        return this;
    }

    public PassWordDialog action(String action) {
        this.mAction = action;
        return this;
    }

    public PassWordDialog actionTip(String actionTip) {
        this.mActionTip = actionTip;
        return this;
    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        int i = v.getId();
        if (i == R.id.close_btn) {
            // Closes without calling the VerifyListener, so the caller hears no verdict.
            dismiss();
        } else if (i == R.id.forget_password) {
            // Opens the forgot-password page through Dispatcher and leaves this dialog open; the
            // retry prompt's negative button uses the same route.
            Uri uri = Uri.parse("hipacapp://mall/ForgetPayPwd");
            Dispatcher.instance.dispatch(getContext(), uri);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    /**
     * Loading is shown once here and stays up across both requests; each result or failure branch
     * below hides it.
     */
    private void doNext(final String pwd) {
        showLoading();
        // 获取公钥
        ApiRequest apiRequest = ApiRequest.create();
        // The key request is form data built by ApiRequest naming this api, posted url-encoded to
        // the environment's public-key URL.
        apiRequest.api = "1.0.0/publicKey";
        ZalrerioRequestHelper.createRestfulRequestBuilder()
                .addFormData(apiRequest.make())
                .setUrl(EnvHelper.getInstance().getEnvUtil().getPublicKeyUrl())
                .onMainthread(true)
                .setHttpMethod(HttpMethod.POST)
                .setMediaType("application/x-www-form-urlencoded; charset=utf-8")
                .setCallback(new RestfulRequest.RestfulCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response, boolean isCache) {
                        // Once the fragment is detached or hidden, the response is dropped,
                        // leaving the loading indicator and the entry as they are.
                        if (isDetached() || isHidden()) {
                            return;
                        }
                        if (response != null && response.success) {
                            try {
                                // response.data is the key; an exception while encrypting shows a
                                // generic error toast and, unlike the other failures, keeps the
                                // entered digits.
                                String encryptPwd = RSA.encryptWithBase64(pwd, response.data);
                                verifyPWd(encryptPwd);
                            } catch (Exception e) {
                                hideLoading();
                                ToastUtils.showShortToast("出错了");
                            }
                        } else {
                            hideLoading();
                            // A null response shows a fixed fallback text; an unsuccessful one
                            // shows the server's message.
                            ToastUtils.showShortToast(response != null ? response.message : "系统异常,请稍后重试");
                            hanleFailed();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        hideLoading();
                        ToastUtils.showShortToast(throwable.getMessage());
                        hanleFailed();
                    }
                })
                .build()
                .propose();
    }

    /**
     * Sends the encrypted password under encodePayPwd; only a successful response with non-null
     * data counts as a verdict.
     */
    private void verifyPWd(String pwd) {
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/ustone.user.checkPayPwd")
                .onMainThread()
                .addNonNullableData("encodePayPwd", pwd)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> response, boolean isCache) {
                        if (isDetached() || isHidden()) {
                            return;
                        }
                        if (response != null && response.success && response.data != null) {
                            hideLoading();
                            if (mVerifyListener != null) {
                                // The listener hears false as well as true, before this dialog
                                // closes or the retry prompt opens.
                                mVerifyListener.verifyResult(response.data);
                            }
                            if (response.data) {
                                hideDialogFragment(PassWordDialog.this);
                            } else {
                                tipPwdNotSet();
                            }
                        } else {
                            hideLoading();
                            ToastUtils.showShortToast(response != null ? response.message : "系统异常,请稍后重试");
                            hanleFailed();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        hideLoading();
                        ToastUtils.showShortToast(throwable.getMessage());
                        hanleFailed();
                    }
                });
    }

    private void showLoading() {
        if (loadingManager == null) {
            loadingManager = new MallLoadingManager(mContext);
        }
        loadingManager.showLoading(true);
    }

    /**
     * Creates the manager if it is absent, so a hide before any show still has one to call.
     */
    private void hideLoading() {
        if (loadingManager == null) {
            loadingManager = new MallLoadingManager(mContext);
        }
        loadingManager.hideLoading();
    }

    /**
     * Clears the entry and clicks the view again 100 ms later; does nothing before the view
     * exists.
     */
    private void hanleFailed() {
        if (passwordView == null){
            return;
        }
        passwordView.setPassword("");
        passwordView.postDelayed(new Runnable() {
            @Override
            public void run() {
                passwordView.performClick();
            }
        }, 100);
    }

    /**
     * Shown over this dialog on a false verdict: the positive button reruns hanleFailed to clear
     * and reopen the entry, and the negative button opens the forgot-password page.
     */
    private void tipPwdNotSet() {
        ChoiceDialog dialog = ChoiceDialog.getInstance();
        dialog.setDialogTitle("温馨提示");
        dialog.setDialogTitleDividerVisibility(false);
        dialog.setDialogMessage(ChoiceDialogMessageStyle.SIMPLE_TEXT, "校验支付密码失败", false);
        dialog.setDialogMessageDividerVisibility(true);
        dialog.setPositiveBtnTextColor(ResourceUtil.getColor(R.color.red_ED3A4A));
        dialog.setDialogCoupleStyleSetting("重新输入", "忘记密码", new ChoiceDialog.DialogStyleCoupleCallback() {
            @Override
            public boolean onPositiveButtonClick() {
                hanleFailed();
                return false;
            }

            @Override
            public boolean onNegativeButtonClick() {
                Uri uri = Uri.parse("hipacapp://mall/ForgetPayPwd");
                Dispatcher.instance.dispatch(getContext(), uri);
                return false;
            }
        });
        showDialogFragment(dialog);
    }

    public void setVerifyListener(VerifyListener verifyListener) {
        this.mVerifyListener = verifyListener;
    }

    /**
     * Called only with a server verdict; closing, network errors and failed or empty responses
     * never reach it.
     */
    public interface VerifyListener {
        void verifyResult(boolean result);
    }

}
