/*
 * Serializable wrapper around one nullable order string, null until assigned.
 */
package com.yt.mall.standardpay.response

import java.io.Serializable

class AppAliPayModel : Serializable {
    // 可用于拉起支付宝SDK的订单字符串
    var orderInfo: String? = null
}
