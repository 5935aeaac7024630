/*
 * Decides whether a SKU response is a single-SKU purchase; a null receiver counts as not single.
 */
package com.zalrerio.model.detail.sku

/**
 * 满足以下条件即为购买单 sku
 * 1. baseInfo.skuOutBizId 非空
 * 2. priceTypeTab.values 数组长度小于 2
 */
fun SkuRespData?.singleSku(): Boolean {
    val skuOutBizId = this?.baseInfo?.skuOutBizId
    if (skuOutBizId.isNullOrEmpty()) return false
    // A null or non-List values counts as size 0, so it passes the check.
    val priceSize = (this?.priceTypeTab?.values as? List<*>)?.size ?: 0
    return priceSize < 2
}
