/*
 * Holds one repayment record as a serializable bean with mutable, mostly nullable fields, and
 * picks which date to show from its status.
 */
package cn.zalrerio.mall.loan.model

import cn.zalrerio.mall.loan.ModuleConstants
import java.io.Serializable

/**
 * 带还需借据
 */
class Debit : Serializable {
    /**
     * Selection flag kept on the record itself; it is non-null and starts unselected.
     */
    var isSelected = false
    /** 借款编号 */
    var iouNo: String? = null
    /** 应还款总额 */
    var amount: Long = 0
    /** 应还款总额, 字符串 */
    var amountStr: String? = null
    /** 借款状态 */
    var iouStatus: Int? = null
    /** 借款状态 */
    var statusStr: String? = null
    /** 产品名称 */
    var productName: String? = null
    /** 担保机构名称 */
    var mechanismName: String? = null
    /** 用款日期 */
    var iouApplyDate: String? = null
    /** 末次还款日期 */
    var lastRepaymentDate: String? = null
    /** 宽限期结束日期 */
    var gracePeriodEndDate: String? = null
    /** 逾期日期 */
    var overdueStartDate: String? = null
    /** 约定还款日 */
    var settleDate: String? = null
    /** 还款详情页查询ID */
    var repaymentPlanDetailNo: String? = null
    /** 还款详情页链接 */
    var repaymentPlanRedirctUrl: String? = null

    /**
     * Returns the date that matches the status: last repayment date, grace-period end date or
     * overdue start date for the three listed statuses. A null status or any other status gives
     * null, as does a matching date that is itself null.
     */
    fun getDateStr(): String? {
        iouStatus?.let {
            return when (it) {
                ModuleConstants.Status.REPAYMENT -> lastRepaymentDate          // 带还款
                ModuleConstants.Status.GRACE -> gracePeriodEndDate         // 宽限期
                ModuleConstants.Status.OVERDUE -> overdueStartDate           // 逾期
                else -> null
            }
        }
        return null
    }

}
