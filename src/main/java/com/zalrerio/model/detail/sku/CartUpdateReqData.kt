/*
 * Request body for updating a cart line's item count within its minimum and maximum.
 */
package com.zalrerio.model.detail.sku

import java.io.Serializable

class CartUpdateReqData : Serializable {

    var id: String? = null
    var itemCount: Int? = null
    var minNum: Int? = null
    var maxNum: Int? = null
    var cartUpdateScene: String? = null
    /**
     * Defaults to "updateCount" unless the caller sets another scene.
     */
    var operatorScene: String? = "updateCount"

}
