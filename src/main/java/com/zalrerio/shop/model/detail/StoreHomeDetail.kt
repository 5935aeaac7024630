/*
 * Serializable holder of a supplier store's detail data. Every field is mutable and defaults to
 * null or zero, so readers must handle missing values. The total score comes both as a number and
 * as ready text.
 */
package com.zalrerio.shop.model.detail

import com.zalrerio.shop.model.StoreScore
import java.io.Serializable

/** Supplier store detail (hsc.store.getSupplierStoreVOForApp). */
class StoreHomeDetail : Serializable {
    var storeId: String? = null
    var supplierId: String? = null
    var storeName: String? = null
    var storeLogoUrl: String? = null
    var showTotalScore: Double = 0.0
    var showTotalScoreStr: String? = null
    var returnRate: String? = null
    var introduction: String? = null
    var saleBrandName: String? = null
    var areaName: String? = null
    var openTimeStr: String? = null
    /**
     * Both the list and its entries may be null.
     */
    var scoreList: List<StoreScore?>? = null
    var licenseUrl: String? = null
    var aptitudeH5Url: String? = null
}
