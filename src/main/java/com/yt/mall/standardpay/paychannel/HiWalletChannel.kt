package com.yt.mall.standardpay.paychannel

import android.app.Activity
import android.net.Uri
import com.yt.mall.scheme.SchemeHandler

/**
 * HiWallet支付渠道
 */
class HiWalletChannel : IPayChannel {

    private var payChannelKey: String? = null

    override fun setPayChannelKey(channelKey: String) {
        payChannelKey = channelKey
    }

    override fun pay(activity: Activity, payInfo: String?, extras: Map<String, Any>?) {
        // When extras is null, nothing is dispatched and no ZalrerioPay callback is made.
        extras?.let {

            val result = mutableMapOf<String, String>()
            //业务动作，写死为支付
            result["bizAction"] = "PAY"
            // Values are converted with toString, so a Long 1200 becomes "1200". A missing amount
            // becomes "0" and the other missing keys become "".
            result["amount"] = it["amount"]?.toString() ?: "0"
            result["outBizNo"] = it["outBizNo"]?.toString() ?: ""
            result["channelId"] = it["channelId"]?.toString() ?: ""
            result["payToken"] = it["payToken"]?.toString() ?: ""

            SchemeHandler.dispatchUri(activity, Uri.parse("hipacapp://mall/HiWalletPay"), result)

        }
    }

}
