/*
 * Adds a selling-point text and a list of item entries to the fields inherited from BTypeBrand.
 */
package com.yt.mall.brandb.model

import java.io.Serializable

class AllBTypeBrand : BTypeBrand(), Serializable {
    var sellPoint: String? = null
    var brandItems: List<BTypeBrandItem>? = null


    /**
     * Because this class is inner, each item keeps a reference to its enclosing AllBTypeBrand.
     */
    inner class BTypeBrandItem : Serializable {
        var id: String? = null
        var pic: String? = null
        var itemPicMaskCode: Int = 0
        var itemTagCode: Int = 0
        var itemUrl: String? = null
    }
}
