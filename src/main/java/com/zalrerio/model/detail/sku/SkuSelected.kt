package com.zalrerio.model.detail.sku

import java.io.Serializable

/**
 * One chosen value of a sku feature; lastChecked marks the value chosen last, showClose == 1 shows
 * its close icon.
 */
class SkuSelected : Serializable {
    var id: String? = null
    var featureType: String? = null
    var name: String? = null
    var value: String? = null
    var lastChecked: Boolean? = null
    var showClose: Int? = null
}
