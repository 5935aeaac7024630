/*
 * Holds a serializable pay result: an integer status, whose named values are the companion
 * constants, plus an optional message.
 */
package com.yt.mall.standardpay.event

import java.io.Serializable

class WXPayEvent : Serializable {
    // (未知，支付成功，支付取消，调支付接口失败)
    var paySuccess:Int = 0
    var msg:String? = null

    companion object{
        // (未知，支付成功，支付取消，调支付接口失败)
        const val UNKNOWN = -1
        const val SUCCESS = 1
        const val CANCEL  = 2
        const val ERROR   = 3
    }

}
