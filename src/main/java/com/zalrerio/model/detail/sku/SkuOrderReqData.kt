/*
 * Serializable order request sent from a detail page, carrying item, SKU, address, supplier and
 * activity identifiers plus a list of per-SKU add-order entries.
 */
package com.zalrerio.model.detail.sku

import java.io.Serializable

class SkuOrderReqData : Serializable {
    var activeId: Int? = null
    var activeType: String? = null
    var activityId: Int? = null
    var addressId: String? = null
    @Transient
    var htmlPath: String? = null
    var itemId: String? = null
    var logisticType: String? = null
    var pageCode: String? = null
    var skuOuterBizId: String? = null
    var supplyId: String? = null
    var title: String? = null
    /**
     * Starts as "detail" unless a caller sets it otherwise.
     */
    var type: String? = "detail"
    var sku: ArrayList<SkuAddOrderBody> = arrayListOf()

    /**
     * Fixed pageCode strings that callers can assign to pageCode.
     */
    companion object {
        const val PAGE_CODE_BAO_SHUI = "HPC_APP_PROXY"
        const val PAGE_CODE_DA_MAO = "HPC_APP_GENERATE"
        const val PAGE_CODE_NO_BATCH = "HPC_APP_GENERATE_SKU"
        const val PAGE_CODE_NY = "HPC_APP_GENERATE_SKU_SAMPLE"
        const val PAGE_CODE_ZHI_YOU = "HPC_APP_DIRECT"
    }
}
