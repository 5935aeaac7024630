/*
 * Serializable holder of one feature value name.
 */
package com.yt.mall.order.model

import java.io.Serializable

class SkuFeatures : Serializable {
    var featureValueName: String? = null
}
