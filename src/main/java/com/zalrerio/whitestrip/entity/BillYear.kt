/*
 * Serializable data for one year of bills and the months within it, as received from the bill
 * history request.
 */
package com.zalrerio.whitestrip.entity

import java.io.Serializable

class BillYear: Serializable {

    /**
     * 年份
     */
    var yearHiBill: String? = null

    /**
     * 月账单信息
     */
    var historyBillTOList: List<BillMonth>? = null

    /**
     * One month's bill; BillMonthAdapter shows hiBillMonth, billRepayStatusDesc and billAmount,
     * and the other fields ride along with it.
     */
    class BillMonth: Serializable {
        /**
         * 账单ID
         */
        var billId: Long = 0

        /**
         * 月
         */
        var month: Int = 0

        /**
         * 月份
         */
        var hiBillMonth: String? = null

        /**
         * 消费金额
         */
        var billAmount: String? = null

        /**
         * 账单码
         */
        var billRepayStatus: Int = 0

        /**
         * 账单状态描述
         */
        var billRepayStatusDesc: String? = null

        /**
         * 店铺ID
         */
        var shopId: String? = null

        /**
         * 是否已经还款 true:已还款、false:未还款
         */
        var repayOver: Boolean = false
    }
}
