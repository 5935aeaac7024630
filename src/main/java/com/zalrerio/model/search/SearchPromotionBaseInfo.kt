package com.zalrerio.model.search

/**
 * Plain class, so equality is identity; every field is nullable and starts null.
 */
class SearchPromotionBaseInfo {
    var actId: Long? = null//活动id
    var actTheme: String? = null//活动主题
    var actPreferentialTitle: String? = null//优惠标题
    var actTimeRange: String? = null//活动时间范围
    var storeName: String? = null//店铺名称
    var storeSchemaUrl: String? = null//店铺跳转地址
    var supplierId: String? = null//商家id
}
