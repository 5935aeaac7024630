package com.zalrerio.shop.template.vo

import com.zalrerio.shop.model.home.StoreHomeCoupon

import java.io.Serializable

/**
 * 店铺主页-优惠券
 */
data class ShopHomeCouponVO(
    val couponList: List<StoreHomeCoupon>,
    val supplierId: String,
    val storeId: String
) : Serializable
