/*
 * Converts a generic GoodsListTopBrand into one of the two banner subtypes by copying the same ten
 * fields into a new instance. Callers can then tell store banners from brand banners by their
 * type. Any field not listed keeps the new instance's default.
 */
package com.zalrerio.search

import com.zalrerio.model.search.GoodsListTopBrand

/**
 * The field list here must stay in step with brand() below; a field added to only one list would
 * reach only one banner type.
 */
fun GoodsListTopBrand.store(): SearchBannerStore = SearchBannerStore().apply {

    this.url = this@store.url
    this.brandImage = this@store.brandImage
    this.activityImage = this@store.activityImage
    this.activityName = this@store.activityName
    this.brandId = this@store.brandId
    this.dataType = this@store.dataType
    this.extendFields = this@store.extendFields
    this.redpillPoint = this@store.redpillPoint
    this.couponStr = this@store.couponStr
    this.redPill = this@store.redPill
}

fun GoodsListTopBrand.brand(): SearchBannerBrand = SearchBannerBrand().apply {

    this.url = this@brand.url
    this.brandImage = this@brand.brandImage
    this.activityImage = this@brand.activityImage
    this.activityName = this@brand.activityName
    this.brandId = this@brand.brandId
    this.dataType = this@brand.dataType
    this.extendFields = this@brand.extendFields
    this.redpillPoint = this@brand.redpillPoint
    this.couponStr = this@brand.couponStr
    this.redPill = this@brand.redPill
}
