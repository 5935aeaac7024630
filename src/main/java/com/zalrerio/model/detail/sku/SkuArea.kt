package com.zalrerio.model.detail.sku

import java.io.Serializable

/**
 * One administrative area level with its name and id.
 */
class SkuArea : Serializable {

    var areaLevel: Int? = null
    var areaName: String? = null
    var id: String? = null

}
