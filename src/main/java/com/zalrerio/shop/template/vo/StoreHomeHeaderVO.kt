package com.zalrerio.shop.template.vo

import com.zalrerio.shop.model.StoreBaseInfo

import java.io.Serializable

/**
 * 店铺主页头部VO
 */
data class StoreHomeHeaderVO(
    val baseInfo: StoreBaseInfo,
    val showRightArrow: Boolean //是否显示右箭头
) : Serializable
