/*
 * Nullable titles, texts, show flag and route for the wallet activation dialog.
 */
package com.yt.mall.my.hiwallet.entity

data class HiWalletActiveInfo(
        val title1: String?,
        val title2: String?,
        val contentTitle: String?,
        val content: String?,
        val show: Boolean?,
        val routeUrl: String?
)
