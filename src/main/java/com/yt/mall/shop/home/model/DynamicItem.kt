/*
 * Describes one entry by its name, image, link target and attached UtrpData.
 */
package com.yt.mall.shop.home.model

data class DynamicItem(
    var name: String?,
    var imgUrl: String?,
    var linkUrl: String?,
    var utrpData: UtrpData?
)
