/*
 * SKU data for an item, covering base info, features, price tabs, logistics, store and preselected
 * SKUs; singleSku reads its baseInfo and priceTypeTab.
 */
package com.zalrerio.model.detail.sku

import java.io.Serializable

class SkuRespData : Serializable {
    var activity: SkuActivity? = null
    var areaInfo: SkuAreaInfo? = null
    var baseInfo: SkuBaseInfo? = null
    var betterSku: BetterSku? = null
    var button: List<SkuButton>? = null
    var feature: List<SkuFeature>? = null
    var logisticList: List<SkuLogistic>? = null
    var priceTypeTab: SkuFeature? = null
    var selectSku: ArrayList<SkuSelected>? = null
    var selectSpu: ArrayList<SkuSelected>? = null
    var spuList: List<SkuFeature>? = null
    var store: SkuStore? = null
    /**
     * action, from and skuList are transient, so Java serialization drops them.
     */
    @Transient
    var action: Sku.Action? = null
    @Transient
    var from: Sku.From? = null
    @Transient
    var skuList: ArrayList<SkuFeature>? = null
}
