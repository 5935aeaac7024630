package com.yt.mall.shop.platformgoods.model

import java.io.Serializable

/** A first-level category tab of the platform catalogue. */
class GoodsCategory : Serializable {
    var categoryId: Int? = null
    var categoryName: String? = null
}
