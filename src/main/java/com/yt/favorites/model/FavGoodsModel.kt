/*
 * Mutable holder for one favorited goods entry. Every field starts as null, zero or false and is
 * set after construction. The price-related fields are string maps whose keys are not read in this
 * class.
 */
package com.yt.favorites.model

import cn.zalrerio.vm.model.redpill.RedPill

/**
 * 我的收藏Goods Model
 */
class FavGoodsModel {

    /**
     * Nullable, and nothing in this class requires an id to be present.
     */
    var id: String? = null

    /**
     * 商品名称
     */
    var name: String? = null

    /**
     * 图片（存在的话就需要加个透明蒙层）
     */
    var itemPicMaskCode = 0

    /**
     * 商品图片
     */
    var pic: String? = null

    /**
     * 商品类型
     */
    var itemType: Map<String, String>? = null

    /**
     * 商品售卖价
     */
    var price: Map<String, String>? = null

    /**
     * 促销前价格、划线价文案
     */
    var cuePrice: Map<String, String>? = null

    /**
     * 预估到手价信息
     */
    var reductionPrice: Map<String, String>? = null

    /**
     * 物流信息
     */
    var delivery: String? = null

    /**
     * 红丸埋点、回传
     */
    var redPill: RedPill? = null

    /**
     * 收藏状态
     */
    var favoriteStatus = false

    /**
     * Kept as raw text and never parsed here.
     */
    var lastBuyTime: String? = null
}
