package com.zalrerio.model.detail.sku

import java.io.Serializable

/**
 * One sku and its count inside an order request.
 */
class SkuAddOrderBody : Serializable {

    var skuOuterBizId: String? = null
    var count: Int? = null

}
