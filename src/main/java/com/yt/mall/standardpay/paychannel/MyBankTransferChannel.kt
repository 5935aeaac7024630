/*
 * Opens MyBankTransferActivity with a true flag and the payNum taken from extras. payInfo is not
 * read.
 */
package com.yt.mall.standardpay.paychannel

import android.app.Activity
import com.yt.mall.standardpay.mybanktransfer.MyBankTransferActivity

class MyBankTransferChannel: IPayChannel {
    private var payChannelKey: String? = null

    override fun setPayChannelKey(channelKey: String) {
        payChannelKey = channelKey
    }
    override fun pay(activity: Activity, payInfo: String?, extras: Map<String, Any>?) {
        try {
            // Null or empty extras start nothing. A payNum that is not a String becomes null
            // through as?. Exceptions are swallowed without any ZalrerioPay callback.
            if (extras?.isNotEmpty() == true) {
                val payNum = extras["payNum"] as? String
                MyBankTransferActivity.startActivity(activity, true, payNum)
            }
        } catch (e: Exception) {
        }
    }
}
