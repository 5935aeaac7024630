/*
 * Serializable holder of refund accounts, a message and a phone number.
 */
package com.yt.mall.order.model

import java.io.Serializable

class RefundBindData : Serializable {
    var refundCardTOList: List<RefundAccountInfo>? = null
    var bindCardFobidMsg: String? = null
    var phone: String? = null
}
