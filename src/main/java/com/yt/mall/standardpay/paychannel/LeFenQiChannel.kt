/*
 * Reads payUrl from the payInfo JSON, URL-encodes it and opens it inside the app's MinShengWeb
 * page by routing a hipacapp URI through Nav. If no usable URL is found, it shows the pay-info
 * error as a reminder.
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
import java.net.URLEncoder

class LeFenQiChannel : IPayChannel {
    private var payChannelKey: String? = null

    override fun setPayChannelKey(channelKey: String) {
        payChannelKey = channelKey
    }

    override fun pay(activity: Activity, payInfo: String?, extras: Map<String, Any>?) {
        if (payInfo?.contains("payUrl") == true) {
            try {
                val jsonObject = JsonUtil.jsonToBean(payInfo, JsonObject::class.java)
                val url = jsonObject?.get("payUrl")?.asString
                if (!TextUtils.isEmpty(url)) {
                    Nav.from(activity).to("hipacapp://mall/MinShengWeb?url=${URLEncoder.encode(url)}")
                    return
                }
            } catch (e: Exception) {

            }
        }
        // This runs when payInfo lacks payUrl, parsing throws or the url is empty. It uses
        // payErrorRemind, not payErrorFinish.
        ZalrerioPay.payErrorRemind(ResourceUtil.getString(R.string.standardpay_pay_info_error))
    }
}
