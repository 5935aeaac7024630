package com.zalrerio.model.detail.sku

import java.io.Serializable

/**
 * Carries an activity's id, type and state attached to a sku.
 */
class SkuActivity : Serializable {

    var activeId: Int? = null
    var activeType: String? = null
    var activeState: Int? = null

}
