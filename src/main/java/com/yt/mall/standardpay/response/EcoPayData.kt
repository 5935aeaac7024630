/*
 * Serializable record of one transaction's version, order numbers, amount, merchant, trade time
 * and signature, all nullable strings defaulting to null.
 */
package com.yt.mall.standardpay.response

import java.io.Serializable

class EcoPayData : Serializable {
    var Version //版本号
            : String? = null
    var MerchOrderId //商家交易单号
            : String? = null
    var Amount //支付金额
            : String? = null
    var MerchantId //商家号
            : String? = null
    var OrderId //易联云平台交易单号
            : String? = null
    var TradeTime //易联云平台交易时间
            : String? = null
    var Sign //签名信息
            : String? = null
}
