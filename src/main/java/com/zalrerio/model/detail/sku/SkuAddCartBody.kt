package com.zalrerio.model.detail.sku

import java.io.Serializable

/**
 * One sku and its count inside an add-to-cart request.
 */
class SkuAddCartBody : Serializable {

    var skuOuterBizId: String? = null
    var itemCount: Int? = null

}
