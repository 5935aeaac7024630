/*
 * Bundles shop info, today's figures and three DynamicItem lists; every field may be null.
 */
package com.yt.mall.shop.home.model

data class ShopManagerData(
    var defaultSearchKeyword: String?,
    var isWxdClosed: Boolean?,
    var shopInfo: ShopInfo?,
    var nav: List<DynamicItem>?,
    var menu: List<DynamicItem>?,
    var ad: List<DynamicItem>?,
    var indexData: IndexData?
)
