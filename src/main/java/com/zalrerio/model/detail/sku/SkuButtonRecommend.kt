package com.zalrerio.model.detail.sku

import java.io.Serializable

/**
 * items and text may each be null independently of the other.
 */
class SkuButtonRecommend : Serializable {

    var items: List<SkuButtonRecommendItem>? = null
    var text: String? = null

}
