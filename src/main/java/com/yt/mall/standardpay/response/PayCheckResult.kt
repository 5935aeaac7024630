/*
 * Payment check outcome; paySuccess defaults to false, errMsg stays null unless set.
 */
package com.yt.mall.standardpay.response

import java.io.Serializable

class PayCheckResult : Serializable {
    // 支付是否成功
    var paySuccess = false

    // 校验不通过原因
    var errMsg: String? = null
}
