/*
 * Pairs two mutable, nullable goods lists, sampleItemList and itemList, in one Serializable data
 * class.
 */
package com.yt.mall.brandb.model

import java.io.Serializable

data class BrandGoodsList(
        var sampleItemList: MutableList<BrandGoodsItemModel>?,
        var itemList: MutableList<BrandGoodsItemModel>?
) : Serializable
