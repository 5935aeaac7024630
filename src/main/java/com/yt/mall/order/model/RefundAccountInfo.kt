/*
 * Every field is nullable with no default, so a key missing from the JSON stays null. cardBindId
 * is a Long, not a string.
 */
package com.yt.mall.order.model

import java.io.Serializable

/**
 * 一个已绑定的退款账户（银行卡或支付宝），来自 paycenter.refundCard.queryByBindType。
 */
class RefundAccountInfo : Serializable {
    var cardBindId: Long? = null
    var cardName: String? = null
    var cardNo: String? = null
    var bankName: String? = null
    var logo: String? = null
    var bankCardTypeDesc: String? = null
    var refundCardTypeDesc: String? = null
    var shopName: String? = null
}
