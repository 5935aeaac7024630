/*
 * Mutable record for one SKU option, with its price nested as a SkuPrice.
 */
package cn.zalrerio.mall.topup.model

/**
 * All eleven properties are nullable and default to null, so an instance can be built empty and
 * filled in later.
 */
data class Sku(
    var checked: Boolean? = null,
    var disabled: Boolean? = null,
    var featureName: String? = null,
    var featureTypeStr: String? = null,
    var featureValue: String? = null,
    var featureValueId: String? = null,
    var skuNum: Int? = null,
    var skuOuterBizId: String? = null,
    var skuPrice: SkuPrice? = null,
    var skuSpecNum: Int? = null,
    var supplyPk: String? = null
)
