/*
 * Collects a payment password for one channel and submits the payment. startActivity packs amount,
 * fee, token, channel key and id into the Intent, and onCreate reads them back and closes at once
 * if a required one is missing. Entering the password starts PasswordInputListener, whose chain
 * encrypts it and calls paySubmit. paySubmit posts the pay request and finishes on a SUCCESS
 * payResult; any other outcome toasts and clears the password view for another try.
 */
package com.yt.mall.standardpay

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import cn.zalrerio.ui.widget.password.PasswordInputView

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.yt.custom.view.IconTextView
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.mall.base.activity.BaseActivity
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.util.ToastUtils
import com.yt.utils.JsonUtil
import com.yt.utils.ResourceUtil

import java.io.Serializable
import java.math.BigDecimal

class PassWordChannelPayActivity : BaseActivity() {


    /**
     * 支付token
     */
    private var token: String? = null
    /**
     * 支付金额
     */
    private var amount: Long = 0L
    /**
     * 手续费
     */
    private var serviceAmount: Long = 0L

    /**
     * 支付渠道id
     */
    private var channelId: String? = null

    private var channelKey: String? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        amount = intent.getLongExtra(EXTRA_PAY_AMOUNT , 0)
        token = intent.getStringExtra(EXTRA_PAY_TOKEN)
        channelId = intent.getStringExtra(EXTRA_PAY_CHANNELID)
        channelKey = intent.getStringExtra(EXTRA_PAY_CHANNELKEY)
        serviceAmount = intent.getLongExtra(EXTRA_PAY_SERVICE_AMOUNT , 0)
        // Missing extras read as 0 or null, so an absent or non-positive amount, or an empty
        // token, channel id or key, toasts and finishes before any layout is set.
        if (amount <= 0 || token.isNullOrEmpty() || channelId.isNullOrEmpty() || channelKey.isNullOrEmpty()) {
            ToastUtils.showShortToast("支付信息错误，请重试！")
            finish()
            return
        }
        setContentView(R.layout.pay_standard_dialog_pswdisk)
        // Closing counts as a cancel: payErrorRemind gets the cancel string, then the activity
        // finishes with no transition animation.
        this.findViewById<IconTextView>(R.id.vBtnClose).setOnClickListener {
            ZalrerioPay.payErrorRemind(getString(R.string.pay_standard_cancel_pay))
            PassWordChannelPayActivity.transitionNoAnim(this)
            finish()
        }
        // A complete entry starts the public-key fetch that ends in paySubmit.
        this.findViewById<PasswordInputView>(R.id.vPasswordView).setOnInputListener(PasswordInputListener(this));
        // Only the label prefix depends on channelKey: "whiteStrip" and "hiAccount" each get their
        // own, and every other key gets the generic one.
        val payAmountText = when (channelKey) {
            "whiteStrip" -> "Hi呗支付金额：¥${convertFen2Yuan(amount)}"
            "hiAccount" -> "Hi账期支付金额：¥${convertFen2Yuan(amount)}"
            else -> "支付金额：¥${convertFen2Yuan(amount)}"
        }
        // All three labels contain '¥', so idx is never -1 and everything from the sign to the end
        // is red, e.g. the whole "¥123.45" for 12345.
        this.findViewById<TextView>(R.id.vTvPayAmount).text = SpannableString(payAmountText).apply {
           val idx = payAmountText.indexOf('¥');
            setSpan(ForegroundColorSpan(ResourceUtil.getColor(R.color.red_fa3246)), idx, payAmountText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        this.findViewById<PasswordInputView>(R.id.vPasswordView).postDelayed({
            this.findViewById<PasswordInputView>(R.id.vPasswordView).performClick()
         },100);
    }

    /**
     * Exact BigDecimal division by 100: 12345 gives "123.45" and 5 gives "0.05"; a null argument
     * gives "0.00".
     */
    private fun convertFen2Yuan(amount:Long?):String {
        return amount?.let { BigDecimal.valueOf(it).divide(BigDecimal(100)).toString() } ?: "0.00"
    }

    /**
     * Back reports the same cancel as the close button, and the no-animation override follows
     * super, which ends the activity.
     */
    override fun onBackPressed() {
        ZalrerioPay.payErrorRemind(getString(R.string.pay_standard_cancel_pay))
        super.onBackPressed()
        PassWordChannelPayActivity.transitionNoAnim(this)
    }

    companion object {
         /**
          * A null payAmount is stored as null and read back as 0 by getLongExtra, so onCreate
          * rejects it; from Lollipop on a scene-transition bundle is used.
          */
         fun startActivity( context: Activity,
                             payAmount: Long?,
                             serviceAmount: Long?,
                             token:String?,
                             payChannelKey:String?,
                             payChannelId:String?,
                             extras: HashMap<String, Any>) {
            val intent = Intent(context,PassWordChannelPayActivity::class.java)
            intent.putExtra(EXTRA_PAY_AMOUNT,payAmount);
            intent.putExtra(EXTRA_PAY_TOKEN,token);
            intent.putExtra(EXTRA_PAY_CHANNELID,payChannelId);
            intent.putExtra(EXTRA_PAY_CHANNELKEY,payChannelKey);
            intent.putExtra(EXTRA_PAY_SERVICE_AMOUNT,serviceAmount);
            intent.putExtra("url_handler_extra",extras as Serializable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(context).toBundle());
            } else {
                context.startActivity(intent);
                transitionNoAnim(context)
            }
        }

        /**
         * On O and newer the override uses the empty anim resource; below O it passes 0, 0 for no
         * animation.
         */
        private fun transitionNoAnim(activity: Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.overridePendingTransition(com.zalrerio.basectx.R.anim.empty, com.zalrerio.basectx.R.anim.empty)
            } else {
                activity.overridePendingTransition(0, 0)
            }
        }
        /**
         * Extra keys shared by startActivity and onCreate; renaming the amount, token or channel
         * keys on one side only makes onCreate reject every launch.
         */
        const val EXTRA_PAY_AMOUNT: String = "payAmount"
        const val EXTRA_PAY_TOKEN: String = "payToken"
        const val EXTRA_PAY_CHANNELID: String = "payChannelId"
        const val EXTRA_PAY_CHANNELKEY: String = "payChannelKey"
        const val EXTRA_PAY_SERVICE_AMOUNT: String = "serviceChargeAmount"
        /**
         * Compared exactly, case included, with payResult inside authData.
         */
        const val PAY_RESULT_SUCCESS = "SUCCESS"

    }


    /**
     * 提交支付
     */
    fun paySubmit(encryptWithBase64:String?) {

        // PublicKeyConsumer passes "" when encryption fails, so that case also stops here; the
        // later checks repeat onCreate's validation before any request.
        if(encryptWithBase64.isNullOrEmpty()) {
            ToastUtils.showShortToast("密码不能为空")
           return
       }

        if (amount<=0) {
            ToastUtils.showShortToast("支付金额不能为空")
           return
       }

        if (TextUtils.isEmpty(channelKey) ||
            TextUtils.isEmpty(channelId)
        ) {
            ToastUtils.showShortToast("未知支付渠道")
           return
       }
        // showPasswordErrorDialog hides this loading again; the success path finishes instead.
        showLoading(false)

        /**
         * 支付接口
         */
        val authArray = JsonArray()
        // The single channel entry carries the Base64 encrypted password; the same amount also
        // goes out as the top-level payAmount with the token.
        val json = JsonObject().apply {
            addProperty("bizAmount", amount)
            addProperty("channelId", channelId)
            addProperty("payPassword", encryptWithBase64)
            addProperty("serviceChargeAmount", serviceAmount)
        }
        authArray.add(json)
        ZalrerioRequestHelper.createHopRequest().api(PayConstants.PAY_API_PAY)
            .onMainThread()
            .addNonNullableData("payApplyChannelTOList", authArray)
            .addNonNullableData("payAmount", amount)
            .addNonNullableData("token", token)
            .addNonNullableData("clientType", "app")
            .addNonNullableData("payByType", "payByToken")
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<JsonObject?>?>() {
                override fun onSuccess(response: BaseResponse<JsonObject?>?, cache: Boolean) {
                    var resultPayMsg:String?=null
                    var errorMsg: String? = null
                    if(response!=null&& response.data!=null) {
                        try {
                                // authData is a JSON string inside data, so it is parsed a second
                                // time to read payResult and showMessage.
                                val authData = response.data?.get("authData")
                                val authDataMap = JsonUtil.jsonToBean(authData?.asString, JsonObject::class.java)
                                resultPayMsg=authDataMap?.get("payResult")?.asString
                                errorMsg = authDataMap?.get("showMessage")?.asString
                        } catch (e:Exception) {
                            showPasswordErrorDialog(errorMsg?:"服务器异常，请重试")
                            return
                        }
                       try {
                           // Only an exact SUCCESS finishes; any other result, or missing data or
                           // authData, falls through. E.g. payResult "FAIL" with showMessage "x"
                           // toasts "x" and clears the password.
                           if (PAY_RESULT_SUCCESS.equals(resultPayMsg)) {
                               ZalrerioPay.paySuccess()
                               finish()
                               return
                           }
                       } catch (e:Exception) {}
                    }
                    showPasswordErrorDialog(errorMsg?:"服务器异常，请重试")
                }
                override fun onFailure(throwable: Throwable?) {
                    // A null or empty throwable message falls back to the default text in
                    // showPasswordErrorDialog.
                    if (isValid()) {
                        showPasswordErrorDialog(throwable?.message)
                    }
                }
            })
    }


    /**
     * Hides loading, toasts msg or the default text when msg is null or empty, and clears the
     * password view 100 ms later.
     */
    private fun showPasswordErrorDialog(msg:String?) {
        hideLoading();
        ToastUtils.showShortToast(if (msg.isNullOrEmpty()) "服务器异常，请重试" else msg)
        (this).findViewById<PasswordInputView>(R.id.vPasswordView).postDelayed({
            (this).findViewById<PasswordInputView>(R.id.vPasswordView).clear()
        },100)
    }


}
