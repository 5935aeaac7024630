/*
 * Carries the loan home page as a serializable bean split into an opened-state part and a
 * product-info part, whose nested classes hold quotas, debit summaries and a daily-repayment link.
 */
package cn.zalrerio.mall.loan.model

import java.io.Serializable

/**
 * 我的贷款内容
 */
class LoanMainData : Serializable {
    var statusModelTO: Status? = null
    var productIndexInfoTO: Info? = null

    class Status : Serializable {
        var isOpened: Boolean? = null
        var linkUrl: String? = null
    }

    /**
     * Turns both nulls into false: a missing statusModelTO or a missing isOpened flag counts as
     * not opened, so callers get a plain Boolean.
     */
    fun isOpened(): Boolean {
        statusModelTO?.let {
            return it.isOpened ?: false
        }
        return false
    }

    class Info : Serializable {
        var title: String? = null
        var productCode: String? = null
        /**
         * Balance stays a string, unlike the Long amount in Debit.
         */
        var balance: String? = null
        /**
         * Nullable, so it can be true, false or unknown; nothing here gives it a default.
         */
        var isOverdue: Boolean? = null
        var quotasPreviewTOList: List<Quota>? = null
        var iouList: List<MainDebitType>? = null
        var productRepaymentDailyTO: DailyRepayment? = null
    }

    class Quota : Serializable {
        var label: String? = null     // 限额名称，如日限额，总限额
        var amount: String? = null    // 限额金额
        var linkUrl: String? = null   // 跳转
    }

    class MainDebitType : Serializable {
        /**
         * Raw status code; no date or label is mapped from it here, unlike Debit.getDateStr.
         */
        var status: Int? = null
        var title: String? = null
        var moneyAmountStr: String? = null
        var remind: String? = null
        var lastDate: String? = null
    }

    class DailyRepayment : Serializable {
        var label: String? = null
        var linkUrl: String? = null
    }


}
