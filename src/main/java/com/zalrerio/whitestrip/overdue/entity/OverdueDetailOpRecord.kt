/*
 * Holds one overdue bill's detail as returned by the detail API; every field is nullable, and the
 * activity shows amount and overdueAmount in separate text views.
 */
package com.zalrerio.whitestrip.overdue.entity

data class OverdueDetailOpRecord(var overdueInterest: String?,   // 罚息
                                 var overdueDate: String?,       // 逾期发生日
                                 var amount: String?,            // 逾期金额
                                 var overdueAmount: String?,
                                 var billId: Long?,              // 账单ID
                                 var overdueAmountDesc: String?, // 逾期金额特殊描述
                                 var overdueDay: Int?            // 逾期天数
)
