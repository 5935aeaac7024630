/*
 * Price, stock, date and delivery details of one sku, with two derived flags read from tabType and
 * itemSaleType.
 */
package com.zalrerio.model.detail.sku

import com.zalrerio.model.TypeValue

import java.io.Serializable

class SkuBaseInfo : Serializable {

    var deliveryPrice: TypeValue? = null
    var enterSupplierId: String? = null
    var infoStr: String? = null
    var isSupportExpectDelivery: Int? = null
    var itemId: String? = null
    var itemType: Int? = null
    var itemSaleType: Int? = null
    var price: TypeValue? = null
    var productionDate: String? = null
    var tabType: String? = null
    var skuOutBizId: String? = null
    var skuPic: String? = null
    var stockStr: String? = null
    var preSaleDate: String? = null
    var skuTotalPrice: TypeValue? = null
    var linePrice: TypeValue? = null
    var taxPrice: TypeValue? = null
    //单价
    var unitPrice: TypeValue? = null
    var logisticPayType: Int? = null
    var warehouseArea: String? = null

    /**
     * True only when tabType is exactly "NY"; a null tabType gives false.
     */
    val isNy: Boolean
        get() = "NY" == tabType

    /**
     * False only when itemSaleType is 3; for example null gives true, 1 gives true and 3 gives
     * false.
     */
    val hasBatch: Boolean
        get() = itemSaleType == null || itemSaleType != 3

}
