package com.yt.mall.wallet.model

/**
 * One immutable bill row whose type, recordId and status are Ints, while amount and time are
 * strings.
 */
data class BillItem(
    val orderInfo: String,
    val statusStr: String,
    val transactionAmount: String,
    val transactionTime: String,
    val type: Int,
    val recordId: Int,
    val status: Int
)
