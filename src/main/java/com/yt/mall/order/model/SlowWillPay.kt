/*
 * Serializable holder of a result code, its description and a message.
 */
package com.yt.mall.order.model

import java.io.Serializable

class SlowWillPay : Serializable {
    var slowWillPayResult: Int? = null
    var slowWillPayResultDesc: String? = null
    var msg: String? = null
}
