/*
 * Immutable card data: display colours, icon, name, masked number, type, limit and mobile, all as
 * strings.
 */
package com.yt.mall.wallet.model

/**
 * Only isShow is a var, so it can change after construction, while copy and equality still include
 * it.
 */
data class Bank(
    val backgroundColor: String,
    val backgroundColorEnd: String,
    val backgroundColorShadow: String,
    val bankCardNo: String,
    val bankIconUrl: String,
    val bankName: String,
    val cardType: String,
    val id: Long,
    val bankCode: String,
    val bankLimit: String,
    val mobile: String,
    var isShow: Boolean
)
