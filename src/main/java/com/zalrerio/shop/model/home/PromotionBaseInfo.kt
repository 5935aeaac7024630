/*
 * Holds one store promotion's texts, links and goods list, and is Java-serializable.
 */
package com.zalrerio.shop.model.home

import com.zalrerio.model.search.SearchItemGridVO
import java.io.Serializable

data class PromotionBaseInfo(
    val actId: Long?,
    val actTimeRange: String?,
    val actPreferentialTitle: String?,
    val actTheme: String?,
    val storeSchemaUrl: String?,
    val actSchemaUrl: String?,
    val itemList: List<SearchItemGridVO>
) : Serializable {
    /**
     * Marked transient, so Java serialization skips it; it is set after construction and used as
     * the store id in click tracking.
     */
    @Transient
    var storeIdStr: String? = null
}
