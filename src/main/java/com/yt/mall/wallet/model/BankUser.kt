/*
 * Pairs an ID number with a name; as a data class, equality compares both fields.
 */
package com.yt.mall.wallet.model

data class BankUser(
    val idNumber: String,
    val name: String
)
