/*
 * Mutable form for one item, where spec and specCount default to 1 and the other fields to null.
 */
package cn.zalrerio.mall.topup.model

data class ItemForm(
    var itemId: Int? = null,
    var itemSpecAmount: String? = null,
    var skuOuterBizId: String? = null,
    var spec: Int? = 1,
    var specCount: Int? = 1,
    var supplyPk: String? = null,
    var totalItemAmount: String? = null

)
