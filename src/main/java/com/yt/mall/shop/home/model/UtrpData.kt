package com.yt.mall.shop.home.model

/**
 * 入口数据UTRP
 */
data class UtrpData(
    var utrp: String?,
    var title: String?,
    var extend: String?
)
