/*
 * A full-screen dialog collects a wallet password and submits a withdrawal, recharge or payment.
 * startActivity passes the caller's Bundle of order data plus a card id, and onCreate reads those
 * extras into fields and shows the amount. When the input completes, a public key is fetched and
 * the password is RSA-encrypted with it. paySubmit then checks the input and sends the request
 * that mBizAction selects. A success is handed to HiWalletPay.pswSubmitResult and closes the
 * screen; a failure shows a toast and clears the input for another try.
 */
package com.yt.mall.wallet.cashierdesk

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import cn.zalrerio.ui.widget.password.PasswordInputView

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zalrerio.nav.Nav
import com.yt.custom.view.IconTextView
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.wallet.HiWalletPay
import com.yt.mall.wallet.R
import com.yt.util.ToastUtils
import com.yt.util.UserDefault
import com.yt.utils.JsonUtil
import com.yt.utils.RSA

import java.math.BigDecimal

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import com.yt.env.EnvHelper
import com.yt.kit_rxhttp.http.req.HopReqParams
import com.yt.kit_rxhttp.http.req.HttpReq

import com.yt.utils.ResourceUtil

class WalletPassWordDialogActivity : BaseActivity() {

    /**
     * The amount is in hundredths: convertFen2Yuan divides it by 100 for the label, while the
     * requests send it unchanged. It stays 0 when the extra is absent, and paySubmit rejects that.
     */
    private var mAmount: Long = 0L

    private var mBizAction: String? = null
    private var mSucUrl: String? = null
    private var mFailUrl: String? = null
    private var mCancelUrl: String? = null
    private var mOutBizNo: String? = null
    private var mChannelId: String? = null
    private var mPayToken: String? = null
    /**
     * Filled from the cardBindId extra that startActivity adds, and sent by both recharge and
     * withdraw.
     */
    private var mCardId: String? = null

    companion object {

        /**
         * With a null bundle the Intent carries no extras at all, so cardBindId is dropped too and
         * onCreate falls back to 0 and nulls. The card id is written into the caller's own Bundle
         * before that Bundle is attached.
         */
        @SuppressLint("ObsoleteSdkInt")
        fun startActivity(context: Activity?, bundle: Bundle?, cardBindId: String?) {
            if (context == null) {
                return
            }

            val intent = Intent(context, WalletPassWordDialogActivity::class.java)
            bundle?.let {
                it.putString("cardBindId", cardBindId)
                intent.putExtras(it)
            }
            // From Lollipop on, the launch uses a scene-transition bundle; older devices start
            // plainly and then suppress the window animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(context).toBundle())
            } else {
                context.startActivity(intent)
                this.transitionNoAnim(context)
            }
        }

        /**
         * Cancels the pending window animation: from Oreo on it uses a named empty animation
         * resource, and below that the 0,0 pair.
         */
        private fun transitionNoAnim(activity: Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.overridePendingTransition(com.zalrerio.basectx.R.anim.empty, com.zalrerio.basectx.R.anim.empty)
            } else {
                activity.overridePendingTransition(0, 0)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wallet_act_dialog_pswdisk)
        findViewById<IconTextView>(R.id.vBtnClose).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.vBtnForget).setOnClickListener {
            Nav.from(this)
                .to("hipacapp://mall/ForgetPayPwd")
        }
        findViewById<PasswordInputView>(R.id.vEditPsw).setOnInputListener(object : PasswordInputView.OnInputListener {
            override fun onComplete(password: String) {
                showLoading(true)
                val params = HopReqParams()
                params.api = "1.0.0/publicKey"
                // The key request runs on the io scheduler and its results arrive on the main
                // thread, so the mapper, paySubmit and both handlers all run there.
                HttpReq.createCancellableReq<String>(this@WalletPassWordDialogActivity)
                    .url(EnvHelper.getInstance().envUtil.publicKeyUrl)
                    .addParams(params.make())
                    .postOrGet(true)
                    .startRx(String::class.java)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(PublicKeyResultMapper)
                    .subscribe({ accessKey ->
                        //使用rsa公钥加密密码
                        val rsaPW = try {
                            // If encryption throws, the empty string reaches paySubmit, which
                            // reports it as an empty password and sends nothing.
                            RSA.encryptWithBase64(password, accessKey)
                        } catch (e: Exception) {
                            ""
                        }
                        paySubmit(rsaPW)
                    }, {
                        ToastUtils.showShortToast(ResourceUtil.getString(R.string.login_access_data_error))
                        // The toast always shows, but hideLoading is called only while isValid
                        // holds.
                        if (isValid) {
                            hideLoading()
                        }
                    })
            }
        })

        val intent = intent
        val extras = intent.extras
        // Bundle.getLong returns 0 for a missing key, and null extras also give 0.
        mAmount = extras?.getLong("amount")?:0L
        mBizAction = extras?.getString("bizAction")
        mSucUrl = extras?.getString("sucUrl")
        mFailUrl = extras?.getString("failUrl")
        mCancelUrl = extras?.getString("cancelUrl")
        mOutBizNo = extras?.getString("outBizNo")
        mChannelId = extras?.getString("channelId")
        mPayToken = extras?.getString("payToken")
        mCardId = extras?.getString("cardBindId")

        findViewById<TextView>(R.id.vTvAmount).text = String.format("¥%s", convertFen2Yuan(mAmount))
        findViewById<PasswordInputView>(R.id.vEditPsw).postDelayed({
            //尝试唤起键盘
            findViewById<PasswordInputView>(R.id.vEditPsw).performClick()
        },100)
    }

    override fun onBackPressed() {
        // transitionNoAnim runs after super, so the finish that super starts closes without an
        // animation.
        super.onBackPressed()
        transitionNoAnim(this)
    }

    /**
     * Takes the encrypted password and checks it in order: first an empty password, then an amount
     * that is not positive. Each failed check hides the loading state, shows a toast and clears
     * the input without any request.
     */
    private fun paySubmit(password: String) {
        if (TextUtils.isEmpty(password)) {
            hideLoading()
            showPasswordErrorDialog("密码不能为空")
            return
        }

        if (mAmount <= 0L) {
            hideLoading()
            showPasswordErrorDialog("支付金额不能为空")
            return
        }

        showLoading(false)
        // An unknown or null mBizAction hides loading and clears the input without a message, and
        // nothing is submitted.
        when(mBizAction) {
            "WITHDRAW" -> {
                withdraw(password)
            }

            "RECHARGE" -> {
                recharge(password)
            }

            "PAY" -> {
                pay(password)
            }

            else -> {
                hideLoading()
                findViewById<PasswordInputView>(R.id.vEditPsw).clear()
            }
        }
    }

    /**
     * A null or empty message falls back to a generic server-error text. The input is cleared 100
     * ms later, ready for another attempt.
     */
    private fun showPasswordErrorDialog(msg: String?) {
        ToastUtils.showShortToast(if (msg.isNullOrEmpty()) "服务器异常" else msg)
        findViewById<PasswordInputView>(R.id.vEditPsw).postDelayed({
            findViewById<PasswordInputView>(R.id.vEditPsw).clear()
        },100)
    }

    /**
     * Dividing by 100 always ends, so divide cannot throw; setScale then forces two decimals. For
     * example, 5 gives 0.05, 100 gives 1.00 and 12345 gives 123.45.
     */
    private fun convertFen2Yuan(amount: Long?): String {
        return amount?.let {
            BigDecimal.valueOf(it)
                .divide(BigDecimal(100))
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .toString()
        } ?: "0.00"
    }

    /**
     * Sends one channel entry with the amount, channel id and encrypted password, plus the pay
     * token. Unlike recharge and withdraw, a success here also needs the response body to confirm
     * it.
     */
    private fun pay(password: String) {
        val array = JsonArray().apply {
            add(JsonObject().apply {
                //支付金额 long类型
                addProperty("bizAmount", mAmount)
                //渠道id
                addProperty("channelId", mChannelId)
                //钱包密码
                addProperty("payPassword", password)
            })
        }
        HopReq.createReq()
            .api("1.0.0/zalrerio.pay.paycenter.unifyPay")
            .cancelOnStop(this)
            .addParam("payApplyChannelTOList", array)
            .addParam("payAmount", mAmount)
            .addParam("token", mPayToken)
            .addParam("clientType", "app")
            .addParam("payByType", "payByToken")
            .start(object : ReqCallback<Map<String, Any>>() {
                // Success needs data whose authData is a JSON string with payResult SUCCESS. Every
                // other outcome ends in onFailed with showMessage or the generic retry text.
                override fun onSuccess(p0: HttpRes<Map<String, Any>>?) {
                    var failMessage: String? = null
                    if (p0?.data != null) {
                        val payResult: String?
                        val showMessage: String?
                        try {
                            val e = p0.data["authData"]
                            //{"payResult":"SUCCESS","showMessage":"成功"}
                            val jsonObject = JsonUtil.jsonToBean(e as? String, JsonObject::class.java)
                            payResult = jsonObject?.get("payResult")?.asString
                            showMessage = jsonObject?.get("showMessage")?.asString
                        } catch (ex: Exception) {
                            onFailed(0, "服务器异常，请重试")
                            return
                        }
                        try {
                            // If pswSubmitResult or finish throws, control falls through to the
                            // failure path with the server's showMessage.
                            if ("SUCCESS" == payResult) {
                                HiWalletPay.pswSubmitResult(mBizAction, p0.data)
                                finish()
                                return
                            }
                        } catch (ex: Exception) {
                            //异常时按支付失败处理
                        }
                        failMessage = showMessage
                    }
                    onFailed(0, if (failMessage.isNullOrEmpty()) "服务器异常，请重试" else failMessage)
                }

                // onSuccess also calls this directly for a rejected payment, so both paths share
                // the same handling: the screen stays open so the password can be entered again.
                override fun onFailed(code: Int, msg: String?) {
                    if (isValid) {
                        hideLoading()
                        showPasswordErrorDialog(msg)
                    }
                }
            })

    }

    /**
     * Recharges the balance with the bound card. Any success callback counts as done, and its
     * data, which may be null, goes straight to pswSubmitResult.
     */
    private fun recharge(password: String) {
        HopReq.createReq()
            .api("1.0.0/zalrerio.paycenter.recharge.rechargeApply")
            .cancelOnStop(this)
            .addParam("buId", "0")
            .addParam("cardBindId", mCardId)
            .addParam("extraContext", null)
            .addParam("outBizNo", mOutBizNo)
            .addParam("rechargeAmount", mAmount)
            .addParam("rechargeChannel", "hiWallet")
            .addParam("rechargeType", "balanceRecharge")
            .addParam("remark", "")
            .addParam("shopId", UserDefault.getInstance().shopId)
            .addParam("userId", UserDefault.getInstance().userId)
            .addParam("payPassword", password)
            .allowResNull(true)
            .start(object : ReqCallback<Map<String, Any>>() {
                override fun onSuccess(p0: HttpRes<Map<String, Any>>?) {
                    HiWalletPay.pswSubmitResult(mBizAction, p0?.data)
                    finish()
                }

                override fun onFailed(code: Int, msg: String?) {
                    if (isValid) {
                        hideLoading()
                        showPasswordErrorDialog(msg)
                    }
                }

            })
    }

    /**
     * Withdraws to the bound bank card. As with recharge, every success callback finishes the
     * screen and passes on the response data, which may be null, without looking at it.
     */
    private fun withdraw(password: String) {
        HopReq.createReq()
            .api("1.0.0/zalrerio.paycenter.withdraw.withdrawApply")
            .cancelOnStop(this)
            .addParam("buId", "0")
            .addParam("cardBindId", mCardId)
            .addParam("extraContext", null)
            .addParam("outBizNo", mOutBizNo)
            .addParam("payPassword", password)
            .addParam("requestSourceType", "user")
            .addParam("shopId", UserDefault.getInstance().shopId)
            .addParam("userId", UserDefault.getInstance().userId)
            .addParam("withdrawAmount", mAmount)
            .addParam("withdrawChannel", "hiWallet")
            .addParam("withdrawType", "toBankCard")
            .allowResNull(true)
            .start(object : ReqCallback<Map<String, Any>>() {
                override fun onSuccess(p0: HttpRes<Map<String, Any>>?) {
                    HiWalletPay.pswSubmitResult(mBizAction, p0?.data)
                    finish()
                }

                override fun onFailed(code: Int, msg: String?) {
                    if (isValid) {
                        hideLoading()
                        showPasswordErrorDialog(msg)
                    }
                }
            })
    }

}
