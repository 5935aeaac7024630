package com.zalrerio.search.freeship.vo

/**
 * 商品+sku的组合记录
 */
data class GoodsSkuRecord(val itemId: Long, val cartIds: ArrayList<Long>, var totalCount: Int)
