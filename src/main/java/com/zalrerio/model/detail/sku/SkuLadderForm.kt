package com.zalrerio.model.detail.sku

import java.io.Serializable

/** The stocked values of one feature sent with a ladder (batch) price request. */
class SkuLadderForm : Serializable {
    var name: String? = null
    var values: ArrayList<SkuLadderFormValue>? = null
}
