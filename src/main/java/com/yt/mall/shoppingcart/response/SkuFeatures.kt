/*
 * Serializable holder for one SKU feature value name.
 */
package com.yt.mall.shoppingcart.response

import java.io.Serializable

class SkuFeatures : Serializable {
    var featureValueName: String? = null
}
