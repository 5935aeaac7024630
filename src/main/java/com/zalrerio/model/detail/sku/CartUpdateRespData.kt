package com.zalrerio.model.detail.sku

import java.io.Serializable

/** Answer of buy.cart.updateSingle; message, when present, is shown to the user. */
class CartUpdateRespData : Serializable {
    var message: String? = null
}
