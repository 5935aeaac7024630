/*
 * Holds the loan module's product code key, numeric loan status codes and versioned API names used
 * by requests such as the debit detail query.
 */
package cn.zalrerio.mall.loan

object ModuleConstants {

    const val EXTRA_PRODUCT_CODE = "productCode"

    /**
     * Status values run consecutively from 2 to 5.
     */
    object Status {
        /** 还款中 */
        const val REPAYMENT = 2
        /** 宽限期 */
        const val GRACE = 3
        /** 逾期 */
        const val OVERDUE = 4
        /** 结清 */
        const val SETTLE = 5
    }

    /** 首页 */
    const val API_MAIN = "1.0.0/zalrerio.finance.index.query"
    /** 借据详情 */
    const val API_DEBIT_DETAIL = "1.0.0/zalrerio.finance.repay.plan.detail"
    /** 历史借据 */
    const val API_HISTORY_DEBITS = "1.0.0/zalrerio.finance.history.iou.query"
    /** 我的-待还 */
    const val API_DEBIT_REPAY = "1.0.0/zalrerio.finance.repay.plan.query"
}
