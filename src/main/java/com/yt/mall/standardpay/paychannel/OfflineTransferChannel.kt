/*
 * Opens OfflineTransferAccountActivity with a null second argument and the payNum from extras.
 * payInfo is not read.
 */
package com.yt.mall.standardpay.paychannel

import android.app.Activity
import com.yt.mall.standardpay.offlinetransfer.OfflineTransferAccountActivity

/**
 * 线下汇款
 */
class OfflineTransferChannel : IPayChannel {

    private var payChannelKey: String? = null

    override fun setPayChannelKey(channelKey: String) {
        payChannelKey = channelKey
    }

    override fun pay(activity: Activity, payInfo: String?, extras: Map<String, Any>?) {
        // The activity starts even when extras is null or payNum is not a String. In that case,
        // payNum is passed as null.
        val payNum = extras?.get("payNum") as? String
        OfflineTransferAccountActivity.startActivity(activity, null, payNum)
    }
}
