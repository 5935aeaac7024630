/*
 * Shared finance constants: labels for long and non-long terms, numeric status codes for a
 * repayment lifecycle, and relative API paths for borrower, home, IOU and QR code calls.
 */
package cn.zalrerio.mall.finance

object FinanceConstants {
    // 长期
    const val LONG_TERM = "长期"
    // 非长期
    const val NON_LONG_TERM = "非长期"

    /**
     * Status values run from 3 to 6 and are nested so callers write Status.OVERDUE.
     */
    object Status{
        // 还款中
        const val REPAYMENT = 3
        // 宽限期
        const val GRACE = 4
        // 已逾期
        const val OVERDUE = 5
        // 已结清
        const val SETTLE = 6
    }

    /**
     * Each API value is a version prefix, a slash, then a dotted method name.
     */
    const val API_IDCARD_FRONT_SAVE = "1.0.0/zalrerio.finance.borrower.saveFrontIdCard"
    const val API_IDCARD_BACK_SAVE = "1.0.0/zalrerio.finance.borrower.saveBackIdCard"
    const val API_HOME = "1.0.0/zalrerio.finace.himoney.index.get"
    const val API_DEBIT_DETAIL = "1.0.0/zalrerio.finace.himoney.iou.getIouDetail"
    const val API_DEBIT_REPAY = "1.0.0/zalrerio.finace.himoney.iou.listIous"
    const val API_HISTORY_DEBITS = "1.0.0/zalrerio.finace.himoney.iou.listHistoryIou"
    const val API_QRCODE_BIND = "1.0.0/zalrerio.finance.qrcode.bind"
}
