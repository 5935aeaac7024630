/*
 * Data class pairing fixed k and v with a mutable isChecked flag.
 */
package com.yt.mall.wallet.model

data class BillType(
    val k: Int,
    val v: String,
    var isChecked: Boolean
)
