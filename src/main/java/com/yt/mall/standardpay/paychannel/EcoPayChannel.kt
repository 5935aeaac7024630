/*
 * Starts the PayEco plugin activity for a payment described in payInfo JSON. The JSON is parsed
 * into EcoPayResult, and its fields are copied into EcoPayData. That object is serialized back to
 * JSON and passed as the "upPay.Req" extra, along with a broadcast action and an environment code.
 * No result is handled here. The plugin is only told which action to broadcast when it finishes,
 * and this class registers no receiver for it.
 */
package com.yt.mall.standardpay.paychannel

import android.app.Activity
import android.content.Intent
import com.payeco.android.plugin.loading.PayecoPluginLoadingActivity
import com.yt.mall.standardpay.ZalrerioPay
import com.yt.mall.standardpay.R
import com.yt.mall.standardpay.response.EcoPayData
import com.yt.mall.standardpay.response.EcoPayResult
import com.yt.utils.JsonUtil
import com.yt.utils.ResourceUtil

class EcoPayChannel : IPayChannel {

    private var payChannelKey: String? = null

    companion object {
        /**
         * This is the action name given to the plugin in the "Broadcast" extra.
         */
        const val BROADCAST_PAY_END: String = "cn.zalrerio.pay.complete"
    }

    override fun setPayChannelKey(channelKey: String) {
        payChannelKey = channelKey
    }

    override fun pay(activity: Activity, payInfo: String?, extras: Map<String, Any>?) {
        val ecoPayResult = JsonUtil.jsonToBean(payInfo, EcoPayResult::class.java)
        // Only sign is checked. The other fields are copied as they are, so they may be null or
        // empty in the request.
        if (ecoPayResult?.sign?.isNotEmpty() == true) {
            // The copy maps the parsed lower-case fields onto the capitalized property names that
            // EcoPayData serializes.
            val ecoPayData = EcoPayData()
            ecoPayData.Version = ecoPayResult.version
            ecoPayData.TradeTime = ecoPayResult.tradeTime
            ecoPayData.Sign = ecoPayResult.sign
            ecoPayData.OrderId = ecoPayResult.orderId
            ecoPayData.Amount = ecoPayResult.amount
            ecoPayData.MerchantId = ecoPayResult.merchantId
            ecoPayData.MerchOrderId = ecoPayResult.merchOrderId
            val jniLaunchIntent = Intent(activity, PayecoPluginLoadingActivity::class.java)
            jniLaunchIntent.putExtra("upPay.Req", JsonUtil.objectToJson(ecoPayData))
            jniLaunchIntent.putExtra("Broadcast", BROADCAST_PAY_END)
            jniLaunchIntent.putExtra("Environment", "01")
            activity.startActivity(jniLaunchIntent)
        } else {
            ZalrerioPay.payErrorFinish(ResourceUtil.getString(R.string.standardpay_pay_info_error))
        }
    }
}
