package cn.zalrerio.biz.resources.data

import java.io.Serializable

/**
 * 优惠券详情
 */
data class CouponInfoEntity(
    val title: String?,//满200减60
    val discountInfo: String?//6
) : Serializable
