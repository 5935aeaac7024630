/*
 * Bundles a brand's name, picture, id, link, goods list and a RedPill; every field is nullable and
 * read-only.
 */
package com.yt.mall.brandb.model

import cn.zalrerio.vm.model.redpill.RedPill

data class VerifiedBrand(
        val brandName: String?,
        val brandPic: String?,
        val id: String?,
        val itemList: List<BrandGoodsItemModel>?,
        val linkUrl: String?,
        val redPill: RedPill?
)
