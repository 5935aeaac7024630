/*
 * One trade row: its text fields default to empty strings, billId defaults to 0 and the type
 * description defaults to null.
 */
package com.zalrerio.whitestrip.freeze.entity

data class TradeOpRecord(
        var itemName: String? = "", //商品名称
        var balanceDetailTypeDesc: String? = null, //类型
        var useDate: String? = "", //日期
        var useAmount: String? = "",
        var billId: Long? = 0L,
        var billPayNo: String? = ""
)
