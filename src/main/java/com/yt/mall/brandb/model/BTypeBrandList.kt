/*
 * Groups three nullable brand lists and a join-jump URL into one Serializable payload.
 */
package com.yt.mall.brandb.model

import java.io.Serializable

class BTypeBrandList : Serializable {
    var allBTypeBrandListVOs: List<AllBTypeBrand>? = null
    var shopBTypeBrandListVOs: List<ShopBTypeBrand>? = null
    var brandJoinJumpUrl: String? = null
    var lastAuditPassBrandVOs: List<BTypeBrand>? = null
}
