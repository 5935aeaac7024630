package com.zalrerio.model.detail.sku

import java.io.Serializable

/**
 * items and text may each be null independently of the other.
 */
class SkuButtonRecommend : Serializable {

    var items: List<SkuButtonRecommendItem>? = null
    var text: String? = null

}

/** A recommended way out offered when the sku button cannot be used: its name and the link it opens. */
class SkuButtonRecommendItem : Serializable {
    var name: String? = null
    var link: String? = null
}
