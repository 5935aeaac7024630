/*
 * Serializable row of a SKU price list that holds string prices, quantity, stock, spec, production
 * date and logistics details. The companion constants name two logisticPayType codes, and the
 * field itself defaults to zero.
 */
package com.yt.mall.sku.model

import java.io.Serializable

class Price : Serializable {
    companion object {
        const val LogisticPayType_Normal = 1
        const val LogisticPayType_Collect = 2
    }
    var skuOuterBizId: String? = null
    var activeId: String? = null
    var totalPrice: String? = null
    var unitPrice: String? = null
    var nums: Int = 0
    var logisticType: String? = null
    var logisticName: String? = null
    var productionDate: String? = null
    var productionShowDate: String? = null
    var specNum: Int = 0
    var specDesc: String? = null
    var currentStock: Int = 0
    var itemId: Long = 0
    var logisticPayType: Int = 0
    var deliveryPrice: String? = null

    var priceType: Int = 0
    var skuValueNames: String? = null
}
