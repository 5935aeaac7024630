/*
 * One item entry with item id, spec count, skuOuterBizId and activity id, each nullable.
 */
package cn.zalrerio.address.model

data class CrossItem(
    var itemId: String?, // 商品id
    var specCount: String?,
    var skuOuterBizId: String?,
    var activityId: String?  // 活动ID
)
