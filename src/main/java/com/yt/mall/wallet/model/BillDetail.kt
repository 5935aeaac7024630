package com.yt.mall.wallet.model

/**
 * Immutable record of one transaction where amounts and times stay strings and only type is
 * numeric.
 */
data class BillDetail(
    val no: String,
    val orderInfo: String,
    val payType: String,
    val statusStr: String,
    val transactionAmount: String,
    val transactionTime: String,
    val type: Int

)
