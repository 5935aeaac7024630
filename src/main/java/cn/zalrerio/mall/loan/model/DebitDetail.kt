/*
 * Describes one repayment detail as a serializable bean: status, amounts and links at the top
 * level, plus lists of name/value items, repayment entries and refund entries.
 */
package cn.zalrerio.mall.loan.model

import java.io.Serializable

/**
 * 还款详情
 */
class DebitDetail : Serializable {
    var lender: String? = null      // 贷款人
    var status: Int? = null         // 还款状态
    var statusStr: String? = null   // 还款状态
    var moneyAmountStr: String? = null   // 金额
    var repayAmountStr: String? = null   // 还款金额
    var payUrl: String? = null      // 去还款
    /**
     * loanInfo and payInfo share the Item type and may each be null.
     */
    var loanInfo: List<Item>? = null // 借款信息列表
    var payInfo: List<Item>? = null // 借款详情
    var payInfoUrl: String? = null  // 借款详情查看html5
    var repaymentInfo: List<RepaymentItem>? = null   // 借款状态变化信息
    var refundInfo: List<RefundItem>? = null         // 退款信息

    /**
     * Generic name/value pair used by both item lists.
     */
    class Item : Serializable {
        var name: String? = null
        var value: String? = null
    }

    class RepaymentItem : Serializable {
        var time: String? = null
        var amountStr: String? = null
    }

    /**
     * Refund entry whose order, time and amount all stay unparsed strings.
     */
    class RefundItem : Serializable{
        var order: String? = null
        var time: String? = null
        var amountStr: String? = null
    }

}
