/*
 * Holds one debit's detail as plain serializable fields: a status code, lender, amount text, label
 * and content rows for the loan and order sections, and lists of repayment and refund entries with
 * amount text and time.
 */
package cn.zalrerio.mall.finance.model

import java.io.Serializable

class DebitDetail : Serializable {
    var status: Int? = null
    var moneyAmountStr: String? = null
    var lender: String? = null
    var loanInfo: List<Item>? = null
    var orderInfo: List<Item>? = null
    var repaymentInfo: List<RepaymentItem>? = null
    var refundInfo: List<RefundItem>? = null
    var isCompensatory: Boolean = false

    class Item : Serializable {
        var lable: String? = null
        var content: String? = null
    }

    class RepaymentItem : Serializable {
        var amountStr: String? = null
        var time: String? = null
    }

    class RefundItem : Serializable {
        var amountStr: String? = null
        var time: String? = null
        var order: String? = null
    }
}
