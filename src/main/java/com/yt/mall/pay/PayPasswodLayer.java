/*
 * A password screen that confirms a withdrawal. When the PasswordView reports a full password, the
 * screen fetches an RSA public key, encrypts the password with it and sends the withdrawal
 * request. Success shows a toast and closes the screen. Failure opens a dialog that offers to
 * re-enter the password or go to the forgot-password page. The amount to show comes in the
 * "amount" extra that startActivity sets. Loading is shown when the key request starts, and each
 * failure or success path hides it while the activity is still valid.
 */
package com.yt.mall.pay;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.zalrerio.ui.widget.password.PasswordView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.nav.Nav;
import com.yt.env.EnvHelper;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.kit_rxhttp.http.req.HopReqParams;
import com.yt.kit_rxhttp.http.req.HttpReq;
import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.buylist.R;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.ToastUtils;
import com.yt.utils.RSA;
import com.yt.utils.ResourceUtil;
import com.yt.widgets.dialog.choicedialog.ChoiceDialog;
import com.yt.widgets.dialog.choicedialog.ChoiceDialogMessageStyle;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class PayPasswodLayer extends BaseActivity implements View.OnClickListener {
    TextView closeBtn;
    TextView forgetPasswordTv;
    PasswordView passwordView;
    TextView payAmount;
    TextView payTip;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pay_password_layer);
        this.payAmount = this.findViewById(R.id.pay_amount);
        this.payTip = this.findViewById(R.id.pay_tip);
        this.closeBtn = this.findViewById(R.id.close_btn);
        this.forgetPasswordTv = this.findViewById(R.id.forget_password);
        this.passwordView = this.findViewById(R.id.password_ed);
        this.closeBtn.setOnClickListener(this);
        this.forgetPasswordTv.setOnClickListener(this);
        this.passwordView.setAutoComplete(true);
        this.passwordView.setOnInputListener(new PasswordView.OnInputListener() {
            // Entry point of the whole flow. Loading is shown here and stays up until an error
            // path below or ensureWithDraw's callbacks hide it.
            public void onComplete(final String password) {
                PayPasswodLayer.this.showLoading(true);
                HopReqParams params = new HopReqParams();
                params.api = "1.0.0/publicKey";
                // The request is tied to this activity through createCancellableReq. It runs on
                // the io scheduler, and its result is handled on the main thread, so the toasts
                // and view calls in the subscribers are safe to make.
                HttpReq.<String>createCancellableReq(PayPasswodLayer.this).url(EnvHelper.getInstance().getEnvUtil().getPublicKeyUrl()).addParams(params.make()).postOrGet(true).startRx(String.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap((res) -> {
                    // Only a successful response with a non-empty key reaches the success
                    // subscriber. Anything else becomes an error whose message falls back to a
                    // default text when the server sent none. The error subscriber below ignores
                    // that message and shows a fixed string.
                    return res.success && !TextUtils.isEmpty((CharSequence)res.data) ? Flowable.just(res.data) : Flowable.error(new Throwable(res.message == null ? "系统异常,请稍后重试" : res.message));
                }).subscribe((pkey) -> {
                    String encryptedPassword = "";

                    // If encryption throws, the flow stops here with a toast, and no withdrawal
                    // request is sent.
                    try {
                        encryptedPassword = RSA.encryptWithBase64(password, pkey);
                    } catch (Exception e) {
                        ToastUtils.showShortToast(ResourceUtil.getString(R.string.login_access_data_error));
                        // isValid guards the UI calls, because the callback can arrive after the
                        // screen has been closed.
                        if (PayPasswodLayer.this.isValid()) {
                            PayPasswodLayer.this.hideLoading();
                        }
                        return;
                    }

                    // Loading is left visible here, and ensureWithDraw's callbacks hide it.
                    PayPasswodLayer.this.ensureWithDraw(encryptedPassword);
                }, (ex) -> {
                    ToastUtils.showShortToast(ResourceUtil.getString(R.string.login_access_data_error));
                    if (PayPasswodLayer.this.isValid()) {
                        PayPasswodLayer.this.hideLoading();
                    }

                });
            }

            public void onInput(String input) {
            }
        });
        Intent intent = this.getIntent();
        if (intent != null) {
            // With amount "12.50" the text is "提现金额：¥12.50", and the span below colours "¥12.50".
            String amountText = "提现金额：¥" + intent.getStringExtra("amount");
            SpannableString spannableString = new SpannableString(amountText);
            // Colours from '¥' to the end, covering the symbol and the amount.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f28a93")), amountText.indexOf('¥'), amountText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            this.payAmount.setText(spannableString);
        }

        this.payTip.setText("*为保证您的资金安全，当您使用Hi卡时，会要求您输入支付密码");
        // The tip text is set but not shown.
        this.payTip.setVisibility(View.GONE);
        // Simulates a tap on the password field 50 ms after creation, so input starts without the
        // user tapping it.
        this.passwordView.postDelayed(() -> {
            this.passwordView.performClick();
        }, 50L);
    }

    /**
     * The map travels under "url_handler_extra", but this class never reads it back. On Lollipop
     * and later, the start uses a scene-transition bundle. On older versions, the start is plain
     * and the transition animation is suppressed.
     */
    public static void startActivity(Activity activity, String amount, HashMap<String, Object> map) {
        Intent intent = new Intent(activity, PayPasswodLayer.class);
        intent.putExtra("amount", amount);
        intent.putExtra("url_handler_extra", map);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
        } else {
            activity.startActivity(intent);
            transitionNoAnim(activity);
        }

    }

    /**
     * From Android O onward, an "empty" animation resource is used for both directions. Below O,
     * passing 0 for both means no animation.
     */
    private static void transitionNoAnim(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.overridePendingTransition(com.zalrerio.basectx.R.anim.empty, com.zalrerio.basectx.R.anim.empty);
        } else {
            activity.overridePendingTransition(0, 0);
        }

    }

    /**
     * The exit animation is overridden right after the base class handles back.
     */
    public void onBackPressed() {
        super.onBackPressed();
        transitionNoAnim(this);
    }

    public void onClick(View view) {
        // Every click is first reported to PluginAgent, before the view id is checked.
        PluginAgent.onClick(view);
        if (view.getId() == R.id.close_btn) {
            this.finish();
        } else if (view.getId() == R.id.forget_password) {
            //引导忘记密码的页面
            Nav.from(this).to("hipacapp://mall/ForgetPayPwd");
        }

    }

    private void ensureWithDraw(String encryptedPassword) {
        // The encrypted password is sent as "password" to the withdraw API, and the callbacks run
        // on the main thread.
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.mall.fund.withdraw.withdrawNew").onMainThread().addNonNullableData("password", encryptedPassword).propose(new BaseRequest.ResponseCallback<BaseResponse<Object>>() {
            public void onSuccess(BaseResponse<Object> response, boolean fromCache) {
                if (PayPasswodLayer.this.isValid()) {
                    PayPasswodLayer.this.hideLoading();
                    ToastUtils.showShortToast("提现成功");
                    PayPasswodLayer.this.finish();
                }

            }

            public void onFailure(Throwable e) {
                if (PayPasswodLayer.this.isValid()) {
                    PayPasswodLayer.this.hideLoading();
                    // The failure message may be null or empty, and showPasswordErrorDialog then
                    // falls back to a default text.
                    PayPasswodLayer.this.showPasswordErrorDialog(e.getMessage());
                }

            }
        });
    }

    private void showPasswordErrorDialog(String message) {
        if (TextUtils.isEmpty(message)) {
            message = "服务端异常";
        }

        ChoiceDialog dialog = ChoiceDialog.getInstance();
        dialog.setDialogTitle("温馨提醒");
        dialog.setDialogTitleDividerVisibility(false);
        dialog.setDialogMessage(ChoiceDialogMessageStyle.SIMPLE_TEXT, message, false);
        dialog.setDialogMessageDividerVisibility(true);
        // "重新输入" clears the field and reopens input after 100 ms. "忘记密码" goes to the
        // forgot-password page.
        dialog.setDialogCoupleStyleSetting("重新输入", "忘记密码", new ChoiceDialog.DialogStyleCoupleCallback() {
            public boolean onPositiveButtonClick() {
                //删除原有输入的密码
                passwordView.setPassword("");
                PayPasswodLayer.this.passwordView.postDelayed(() -> {
                    //模拟点击
                    passwordView.performClick();
                }, 100);
                return false;
            }

            public boolean onNegativeButtonClick() {
                //引导忘记密码的页面
                Nav.from(PayPasswodLayer.this)
                        .to("hipacapp://mall/ForgetPayPwd");
                return false;
            }
        });
        this.showDialogFragment(dialog);
    }
}
