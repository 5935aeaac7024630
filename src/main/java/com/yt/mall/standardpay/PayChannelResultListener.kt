/*
 * Callbacks a pay channel reports through: success, cancel, two kinds of error message and a query
 * for its channel key.
 */
package com.yt.mall.standardpay

interface PayChannelResultListener {
    /**
     * 支付状态回调
     */
    fun paySuccess()

    /**
     * 支付错误回调
     */
    fun payErrorFinish(message: String?)

    fun payCancel()

    /**
     * 支付错误回调
     */
    fun payErrorRemind(message: String?)

    fun getPayChannelKey():String?
}
