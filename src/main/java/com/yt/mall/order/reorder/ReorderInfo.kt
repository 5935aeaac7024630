/*
 * Plain Serializable holder for a reorder result, so it can travel in an Intent or Bundle; every
 * list and text field starts null and itemType starts at 0.
 */
package com.yt.mall.order.reorder

import java.io.Serializable

class ReorderInfo : Serializable {
    var itemType = 0
    var cartIds: List<Long>? = null
    var soldOutList: List<GoodsItem>? = null
    var permitList: List<GoodsItem>? = null
    var effectiveCartItemList: List<GoodsItem>? = null
    var cartFullDesc: String? = null
    var soldOutDesc: String? = null

    /**
     * One goods entry; every field is nullable and starts null.
     */
    class GoodsItem : Serializable {
        var itemId: Long? = null
        var itemCount: Int? = null
        var specNum: Int? = null
        var expStartTime: String? = null
        var expEndTime: String? = null
        var productionDate: String? = null
        var itemPic: String? = null
        var logisticType: Int? = null
        var activeId: String? = null
    }
}
