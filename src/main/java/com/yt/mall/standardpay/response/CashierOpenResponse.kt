/*
 * Cashier setup data: merchant order numbers, display style and scene, two payment channel lists,
 * return links and the payable amount. containWxApplet tells whether any listed channel is the
 * WeChat mini-program one.
 */
package com.yt.mall.standardpay.response

import java.io.Serializable

class CashierOpenResponse : Serializable {
    // 商户订单号列表
    var outBizNoList: List<String>? = null

    // 收银台风格
    var cashierType: String? = "single"
    var totalItemCount = 0
    var priorList: List<PayChannel>? = null
    var laterList: List<PayChannel>? = null
    var returnUrl: String? = null
    var failReturnUrl: String? = null
    var itemUrl: String? = null
    var cashierScene: String? = null
    var showDetail = false

    // 实付金额
    var payAmountYuan: String? = "0"

    /**
     * Checks priorList and then laterList, skipping a null list; the return inside the inline
     * forEach leaves this function at the first match, and two null or empty lists give false.
     */
    fun containWxApplet(): Boolean {
        priorList?.apply {
            forEach {
                if ("allinWxAppletPay" == it.appSdkKey) {
                    return true
                }
            }
        }
        laterList?.apply {
            forEach {
                if ("allinWxAppletPay" == it.appSdkKey) {
                    return true
                }
            }
        }

        return false
    }
}
