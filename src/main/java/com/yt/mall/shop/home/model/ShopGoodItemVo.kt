package com.yt.mall.shop.home.model

import java.io.Serializable

/**
 * <p>
 * 生成二维码所需对象
 * </p>
 *
 */
data class ShopGoodItemVo(val price: String?, val url: String?) : Serializable
