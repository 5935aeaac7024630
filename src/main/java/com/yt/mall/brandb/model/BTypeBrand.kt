package com.yt.mall.brandb.model

import java.io.Serializable

/**
 * A control-zone ("B type") brand: its id, name, logo, description and the page its card opens.
 */
open class BTypeBrand : Serializable {
    var brandId: String? = null
    var brandName: String? = null
    var brandPicture: String? = null
    var brandDesc: String? = null
    var brandLinkUrl: String? = null
}
