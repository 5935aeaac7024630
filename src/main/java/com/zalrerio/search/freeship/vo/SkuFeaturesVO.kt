/*
 * Holds one SKU feature value name, which the cart property-text builders join together.
 */
package com.zalrerio.search.freeship.vo

import java.io.Serializable

class SkuFeaturesVO : Serializable {
    var featureValueName: String? = null
}
