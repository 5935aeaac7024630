/*
 * Request for an item's SKU data, holding the region, store, supplier, quantity, price type, and
 * the current SKU, SPU and ladder selections.
 */
package com.zalrerio.model.detail.sku

import java.io.Serializable

class SkuReqData : Serializable {
    var cityId: String? = null
    var countryId: String? = null
    var detailBizType: String? = null
    var itemId: String? = null
    var ladderForm: ArrayList<SkuLadderForm>? = null
    /**
     * lastLadder and refreshForTimeOver are transient, so Java serialization does not carry them.
     */
    @Transient
    var lastLadder: String? = null
    var logisticType: Int? = null
    var lowestPrice: Boolean? = null
    var num: Int? = null
    var priceType: String? = null
    var provinceId: String? = null
    @Transient
    var refreshForTimeOver: Boolean = false
    var selectSku: ArrayList<SkuSelected>? = null
    var selectSpu: Boolean? = null
    var skuPic: String? = null
    var storeId: String? = null
    var streetId: String? = null
    var supplierId: String? = null
    var tabType: String? = null
}
