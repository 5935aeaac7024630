/*
 * Groups string constants in one singleton, each a versioned API path beginning with "1.0.0/".
 */
package com.yt.mall.shop

object WdApiManager {
    const val GET_TODAY_VISITOR = "1.0.0/zalrerio.c.shop.getMyNewCustomerList"

    const val GET_WITHDRAW_STATUS = "1.0.0/zalrerio.pay.profit.unifyWithdraw"

    const val GET_WITHDRAW_TIP_INFO = "1.0.0/zalrerio.pay.profit.withdrawRemind"

    const val GET_SHOP_QR = "1.0.0/zalrerio.c.shop.shopQrCode"
}
