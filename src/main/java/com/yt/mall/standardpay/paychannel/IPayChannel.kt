/*
 * This is the contract each payment channel implements: store a channel key, then pay with an
 * activity, raw payInfo and optional extras.
 */
package com.yt.mall.standardpay.paychannel

import android.app.Activity

interface IPayChannel {
    fun pay(activity: Activity, payInfo: String?, extras: Map<String, Any>?)

    /**
     * 设置支付channel key
     */
    fun setPayChannelKey(channelKey: String)
}
