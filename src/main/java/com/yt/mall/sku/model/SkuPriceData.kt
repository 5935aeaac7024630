package com.yt.mall.sku.model

import java.io.Serializable

/** Answer of mall.item.detail.itemPriceList: the filter conditions and every price offer. */
class SkuPriceData : Serializable {
    var conditions: MutableList<Condition>? = null
    var prodDateSpan: Int = 0
    var priceList: MutableList<Price>? = null
}
