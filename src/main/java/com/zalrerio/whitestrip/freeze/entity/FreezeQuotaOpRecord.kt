/*
 * Carries a frozen amount as text, an overdue flag, a message and a list of TradeOpRecord rows.
 */
package com.zalrerio.whitestrip.freeze.entity

data class FreezeQuotaOpRecord(
        var freezeAmount: String?,
        var overdue: Boolean?,
        var message: String?,
        var detailTOList: List<TradeOpRecord>?
)
