/*
 * Starts an Alipay payment in one of two ways, chosen by the key stored through setPayChannelKey.
 * For "aliPay_dmf", it opens the payUrl from the payInfo JSON as an intent URI. Any other key,
 * including null, parses payInfo into AppAliPayModel and hands its orderInfo to the Alipay SDK on
 * a background executor. Results go back through ZalrerioPay as success, cancel, error finish or
 * error remind. setPayChannelKey has to run before pay, or the SDK path is always taken.
 */
package com.yt.mall.standardpay.paychannel

import android.app.Activity
import android.content.Intent
import com.alipay.sdk.app.PayTask
import com.google.gson.JsonObject
import com.yt.mall.standardpay.ZalrerioPay
import com.yt.mall.standardpay.R
import com.yt.mall.standardpay.response.AppAliPayModel
import com.yt.util.BackgroundExecutor
import com.yt.utils.JsonUtil
import com.yt.utils.ResourceUtil

class AliPayChannel : IPayChannel {
    private var payChannelKey: String? = null

    override fun setPayChannelKey(channelKey: String) {
        payChannelKey = channelKey
    }

    override fun pay(activity: Activity, payInfo: String?, extras: Map<String, Any>?) {
        if ("aliPay_dmf" == payChannelKey) {
            // A null payInfo becomes "" here, so it fails this substring test and ends with the
            // pay-info error instead of reaching the parser.
            if ((payInfo ?: "").contains("payUrl")) {
                try {
                    val jsonObject = JsonUtil.jsonToBean(payInfo, JsonObject::class.java)
                    val url = jsonObject?.get("payUrl")?.asString
                    // URI_INTENT_SCHEME also accepts "intent:" URIs. A null url, a malformed URI
                    // or no activity to handle it throws, and the catch below handles it.
                    val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    // With the component cleared, the intent resolves by its action, data and
                    // categories instead of a class named inside the URI.
                    intent.component = null
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    // Every failure in the try block is shown as the app-not-installed reminder,
                    // including bad JSON or a missing payUrl.
                    ZalrerioPay.payErrorRemind(ResourceUtil.getString(R.string.standardpay_ali_uninstall))
                }
            } else {
                ZalrerioPay.payErrorFinish(ResourceUtil.getString(R.string.standardpay_pay_info_error))
            }
        } else {
            payBySDK(payInfo, activity)
        }
    }

    /**
     * AliSDK方式调起支付
     *
     * @param payInfo
     * @param activity
     */
    private fun payBySDK(payInfo: String?, activity: Activity) {
        val payModel = JsonUtil.jsonToBean(payInfo, AppAliPayModel::class.java)
        // A null payInfo, unparseable JSON or an empty orderInfo all end with the pay-info error
        // without starting the SDK.
        if (payModel?.orderInfo?.isNotEmpty() == true) {
            // 必须异步调用
            BackgroundExecutor.execute(object : Runnable {
                override fun run() {
                    val alipay = PayTask(activity)
                    try {
                        // The payV2 call blocks until the user leaves the payment UI, which is why
                        // it runs on the background executor. Every ZalrerioPay callback below is
                        // therefore made off the main thread.
                        val result = alipay.payV2(payModel.orderInfo, true)

                        // A missing resultStatus is null and falls to else. For example, "9000" is
                        // success, "6001" or "6002" is cancel, and "4000", "5000" or any unknown
                        // code finishes with an error and no message.
                        when (result["resultStatus"] as String?) {
                            "9000" -> {
                                ZalrerioPay.paySuccess()
                            }

                            "4000" -> {
                                ZalrerioPay.payErrorFinish()
                            }

                            "5000" -> {
                                ZalrerioPay.payErrorFinish()
                            }

                            /**
                             * 6001：中途取消：用户放弃交易，比如跳出第三方界面，另起一笔交易，或者关闭界面。
                             * 6002：网络连接异常，需查询网络。
                             */
                            "6001", "6002" -> {
                                ZalrerioPay.payCancel()
                            }

                            else -> {
                                ZalrerioPay.payErrorFinish()
                            }
                        }
                    } catch (e: Exception) {
                        // This also catches a ClassCastException if resultStatus is not a String.
                        // It reports a fixed "ERROR" message.
                        ZalrerioPay.payErrorFinish("ERROR")
                    }
                }
            })
        } else {
            ZalrerioPay.payErrorFinish(ResourceUtil.getString(R.string.standardpay_pay_info_error))
        }
    }
}
