/*
 * Basic shop profile; every field is nullable, including the WeChatMp details.
 */
package com.yt.mall.shop.home.model

data class ShopInfo(
    var shopId: String?,
    var shopName: String?,
    var shopAvator: String?,
    var shopNotice: String?,
    var weChatMp: WeChatMp?
)
