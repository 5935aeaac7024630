/*
 * Serializable payment result; getDetails turns its fields into an ordered list of labelled Detail
 * rows.
 */
package com.yt.mall.wallet.model

import java.io.Serializable

class WalletPayResult : Serializable {

    var bizStatus: String? = null
    var operateTime: String? = null
    var failDesc: String? = null
    var payMethod: String? = null
    var orderBizDesc: String? = null
    var bizActionDesc: String? = null
    var amountYuan: String? = null

    fun getDetails(): List<Detail> {
        val list = ArrayList<Detail>()
        list.add(Detail("交易类型", bizActionDesc))
        list.add(Detail("订单信息", orderBizDesc))
        list.add(Detail("支付金额", amountYuan))
        list.add(Detail("创建时间", operateTime))
        // The four rows above are added even with null values; the payment method row is added
        // only when non-empty.
        if (!payMethod.isNullOrEmpty()) {
            list.add(Detail("付款方式", payMethod))
        }
        // Only the exact status "FAIL" adds a failure-reason row, so a failure yields five or six
        // rows.
        val status = "FAIL" == bizStatus
        if (status) {
            list.add(Detail("失败原因", failDesc))
        }
        return list
    }
}
