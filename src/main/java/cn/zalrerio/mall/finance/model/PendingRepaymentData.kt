/*
 * Groups pending repayments by lender. Each lender holds regular, overdue and compensatory overdue
 * debit lists plus a selection flag. getShowDebits picks which list to display from a status code,
 * getSelectLender resolves and marks the current lender, and getLender finds one by id.
 */
package cn.zalrerio.mall.finance.model

import cn.zalrerio.mall.finance.FinanceConstants
import java.io.Serializable

class PendingRepaymentData : Serializable {
    var lenders: List<Lender>? = null

    class Lender : Serializable {
        var lenderId: String? = null
        var lenderName: String? = null
        var moneyAmountStr: String? = null
        var remind: String? = null
        var lastDate: String? = null
        var debits: List<Debit>? = null
        var compensatoryOverdueDebits: List<Debit>? = null
        var overdueDebits: List<Debit>? = null

        /**
         * Only getSelectLender sets this, and it only ever sets it to true.
         */
        var isSelected: Boolean? = false

        // Status 3 and 4 show the regular debits, status 5 the overdue ones
        @JvmOverloads
        fun getShowDebits(status: Int? = null, isCompensatory: Boolean? = false): List<Debit>? {
            return when (status) {
                FinanceConstants.Status.REPAYMENT, FinanceConstants.Status.GRACE -> {
                    this.debits
                }
                FinanceConstants.Status.OVERDUE -> {
                    // Only an explicit true chooses the compensatory list; null or false falls
                    // through to overdueDebits.
                    if (isCompensatory == true) {
                        this.compensatoryOverdueDebits
                    } else {
                        this.overdueDebits
                    }
                }
                else -> {
                    // Any other status, including null, shows no debits.
                    null
                }
            }
        }

    }

    fun getSelectLender(): Lender? {
        var selectLender: Lender? = null
        lenders?.let {
            // The first lender is the default, so when none is flagged the first one is selected;
            // an empty list yields null.
            selectLender = it.firstOrNull()
            for (lender in it) {
                if (lender?.isSelected == true) {
                    selectLender = lender
                    break
                }
            }
        }
        // Marking the result makes later calls return the same lender; the other lenders' flags
        // are left as they were.
        selectLender?.let {
            it.isSelected = true
        }
        return selectLender
    }

    fun getLender(lenderId: String): Lender? {
        lenders?.let {
            for (lender in it) {
                // The first matching lender is returned.
                if (lender.lenderId == lenderId) {
                    return lender
                }
            }
        }
        return null
    }
}
