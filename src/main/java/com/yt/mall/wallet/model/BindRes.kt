/*
 * Data class holding a bound card's accountBankCardId and integer status.
 */
package com.yt.mall.wallet.model

data class BindRes(
    val accountBankCardId: Long,
    val status: Int
)
