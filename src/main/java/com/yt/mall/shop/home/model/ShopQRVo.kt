package com.yt.mall.shop.home.model

import java.io.Serializable

/**
 * <p>
 * 生成二维码所需对象
 * </p>
 *
 */
data class ShopQRVo(
    val url: String?,
    val shopName: String?,
    val shopNotice: String?,
    val wxQrCode: String?,
    val items: List<ShopGoodItemVo>
) : Serializable
