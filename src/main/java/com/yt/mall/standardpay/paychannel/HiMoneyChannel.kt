/*
 * Sends the user through Nav to the payUrl found in the payInfo JSON. If no usable URL can be
 * read, it shows the pay-info error as a reminder.
 */
package com.yt.mall.standardpay.paychannel

import android.app.Activity
import com.google.gson.JsonObject
import com.zalrerio.nav.Nav
import com.yt.mall.standardpay.ZalrerioPay
import com.yt.mall.standardpay.R
import com.yt.utils.JsonUtil
import com.yt.utils.ResourceUtil

class HiMoneyChannel : IPayChannel {
    private var payChannelKey: String? = null


    override fun setPayChannelKey(channelKey: String) {
        payChannelKey = channelKey
    }

    override fun pay(activity: Activity, payInfo: String?, extras: Map<String, Any>?) {
        // A null payInfo or one without the text "payUrl" skips parsing and goes straight to the
        // reminder.
        if (payInfo?.contains("payUrl") == true) {
            try {
                val jsonObject = JsonUtil.jsonToBean(payInfo, JsonObject::class.java)
                val url = jsonObject?.get("payUrl")?.asString
                // The method returns only after navigation starts. An empty or missing url, or a
                // parse exception, falls through to the reminder.
                if (!url.isNullOrEmpty()) {
                    Nav.from(activity).to(url)
                    return
                }
            } catch (e: Exception) {
            }
        }
        // This uses payErrorRemind, not payErrorFinish.
        ZalrerioPay.payErrorRemind(ResourceUtil.getString(R.string.standardpay_pay_info_error))
    }
}
