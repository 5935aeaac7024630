/*
 * Serializable product entry with id, name, picture, tags and two PriceVO prices; every field may
 * be null.
 */
package cn.zalrerio.biz.resources.data

import com.zalrerio.model.search.ProductTag
import java.io.Serializable

data class GoodsItem(
        val cuePrice: PriceVO?,
        val id: Int?,
        val itemTagsInfo: MutableList<ProductTag>?,
        val name: String?,
        val price: PriceVO?,
        val pic: String?
) : Serializable
