/*
 * Groups a lender's pending repayments as a serializable bean: each Lender holds tabs, and each
 * tab holds its own Debit list and repay link.
 */
package cn.zalrerio.mall.loan.model

import java.io.Serializable

/**
 * 待还款列表
 */
class Lender : Serializable {
    /**
     * Nullable flag defaulting to false, unlike Debit's non-null isSelected.
     */
    var isSelected: Boolean? = false
    /** 主键id **/
    var lenderId: String? = null
    /** 放贷人 **/
    var lenderName: String? = null
    /** 应还款总额 **/
    var moneyAmountStr: String? = null
    /** 还款状态 **/
    var remind: String? = null
    /** 最近日期 **/
    var lastDate: String? = null
    /** 可否合并还款 **/
    var canMergeRePay: Boolean? = true
    /** 维度Tab **/
    var planTOList: List<DebitTab>? = null

    /**
     * One tab under a lender, with its own title, redirect and Debit list.
     */
    class DebitTab : Serializable {
        var title: String? = null
        var repayUrl: String? = null            // 还款跳转页
        var planDetailTOList: List<Debit>? = null    // 带还款借据列表
    }


}
