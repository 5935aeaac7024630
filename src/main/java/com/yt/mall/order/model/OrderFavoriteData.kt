/*
 * Serializable group of products with a title, link and promotion data.
 */
package com.yt.mall.order.model

import cn.zalrerio.vm.model.redpill.RedPill
import java.io.Serializable

class OrderFavoriteData : Serializable {
    var title: String? = null
    var linkUrl: String? = null
    var redPill: RedPill? = null
    var v2RegularItemFlag: Boolean? = null
    var itemList: List<OrderFavorite>? = null

    /**
     * True only when itemList is non-null and has an entry.
     */
    val isValid: Boolean
        get() = !(itemList == null || itemList!!.isEmpty())

    /**
     * A null flag counts as false.
     */
    val isNew: Boolean
        get() = v2RegularItemFlag == true
}
