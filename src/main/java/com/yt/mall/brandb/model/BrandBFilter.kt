/*
 * Holds one filter entry with a category id and display text; isSelected starts false.
 */
package com.yt.mall.brandb.model

import java.io.Serializable

class BrandBFilter : Serializable {
    var isSelected = false
    var cateId: String? = null
    var showStr: String? = null
}
