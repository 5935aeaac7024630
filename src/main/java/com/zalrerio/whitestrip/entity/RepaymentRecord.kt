/*
 * Serializable data for one repayment against a bill, with amount, month and time held as strings
 * and billId as a Long that defaults to 0.
 */
package com.zalrerio.whitestrip.entity

import java.io.Serializable

class RepaymentRecord: Serializable {

    /**
     * 账单ID
     */
    var billId: Long = 0

    /**
     * 月份
     */
    var billMonth: String? = null

    /**
     * 还款流水号
     */
    var paySerialNo: String? = null

    /**
     * 还款金额
     */
    var repayAmount: String? = null

    /**
     * 订单号
     */
    var orderNum: String? = null

    /**
     * 支付渠道
     */
    var payChannel: String? = null

    /**
     * 还款时间
     */
    var repayDate: String? = null
}
