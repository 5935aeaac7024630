/*
 * Mutable holder; every field is a nullable string, so amounts and times arrive unparsed.
 */
package com.yt.mall.standardpay.response

import java.io.Serializable

/**
 * unifyPay 返回的易联支付下单信息(authData)
 */
class EcoPayResult : Serializable {
    var version: String? = null
    var merchOrderId: String? = null
    var amount: String? = null
    var merchantId: String? = null
    var orderId: String? = null
    var tradeTime: String? = null
    var sign: String? = null
}
