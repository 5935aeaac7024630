/*
 * Gathers the payment amount, service charge, token, channel id and channel key from extras. It
 * adds the URL-handler extras read from the activity, then starts PassWordChannelPayActivity with
 * them. payInfo is not read.
 */
package com.yt.mall.standardpay.paychannel

import android.app.Activity
import com.yt.mall.scheme.SchemeUtil
import com.yt.mall.standardpay.PassWordChannelPayActivity

class PasswordDiskChannel : IPayChannel {
    private var payChannelKey: String? = null

    override fun setPayChannelKey(channelKey: String) {
        payChannelKey = channelKey
    }

    override fun pay(activity: Activity, payInfo: String?, extras: Map<String, Any>?) {
        // Only a Long is accepted. An Int 100 or a Double 100.0 fails the is-check and becomes 0L,
        // and so does a missing key.
        val payAmount = if (extras?.get("payAmount") is Long) extras?.get("payAmount") as Long else 0L
        //服务费金额
        val serviceChargeAmount = if (extras?.get("serviceChargeAmount") is Long) extras?.get("serviceChargeAmount") as Long else 0L
        val payToken = extras?.get("payToken")?.toString()
        val payChannelId = extras?.get("payChannelId")?.toString()
        // This local value comes from extras["payChannelKey"], not from setPayChannelKey.
        val payChannelKey = extras?.get("payChannelKey")?.toString()
        // The value is passed on unchanged as the last argument.
        val urlHandlerExtras = SchemeUtil.getUrlHandlerExtras(activity)
        PassWordChannelPayActivity.startActivity(
            activity,
            payAmount,
            serviceChargeAmount,
            payToken,
            payChannelKey,
            payChannelId,
            urlHandlerExtras
        )
    }
}
