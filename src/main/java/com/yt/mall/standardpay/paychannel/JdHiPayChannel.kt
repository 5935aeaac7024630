/*
 * Sends the user through Nav to the payUrl in the payInfo JSON. If no URL can be read, the flow
 * ends through payErrorFinish with the pay-info error message.
 */
package com.yt.mall.standardpay.paychannel

import android.app.Activity
import android.text.TextUtils
import com.google.gson.JsonObject
import com.zalrerio.nav.Nav
import com.yt.mall.standardpay.ZalrerioPay
import com.yt.mall.standardpay.R
import com.yt.utils.JsonUtil
import com.yt.utils.ResourceUtil

class JdHiPayChannel : IPayChannel {
    private var payChannelKey: String? = null

    override fun pay(activity: Activity, payInfo: String?, extras: Map<String, Any>?) {
        // The substring test avoids parsing when payInfo is null or lacks "payUrl".
        if (payInfo?.contains("payUrl") == true) {
            try {
                val jsonObject = JsonUtil.jsonToBean(payInfo, JsonObject::class.java)
                val url = jsonObject?.get("payUrl")?.asString
                // An empty or null url, or any exception while parsing, falls through to the error
                // finish below.
                if (!TextUtils.isEmpty(url)) {
                    Nav.from(activity).to(url)
                    return
                }
            } catch (e: Exception) {

            }
        }
        // This is reached only when navigation did not happen. It ends the flow instead of just
        // reminding.
        ZalrerioPay.payErrorFinish(ResourceUtil.getString(R.string.standardpay_pay_info_error))
    }

    override fun setPayChannelKey(channelKey: String) {
        payChannelKey = channelKey
    }
}
