/*
 * Numeric codes that distinguish wallet trade types, such as recharge and refund.
 */
package com.yt.mall.wallet

object TradeType {
    const val RECHARGE = 1
    const val WITHDRAW = 2
    const val PAY = 3
    const val REFUND = 6
    const val INCOME = 8
    const val REPAYMENT = 5
}
