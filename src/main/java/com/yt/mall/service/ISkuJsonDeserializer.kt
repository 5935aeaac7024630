/*
 * Parses a nullable JSON string into SkuRespData; isActivity defaults to false.
 */
package com.yt.mall.service

import com.zalrerio.model.detail.sku.SkuRespData

interface ISkuJsonDeserializer {
    fun parse(json: String?, isActivity: Boolean = false): SkuRespData?
}
