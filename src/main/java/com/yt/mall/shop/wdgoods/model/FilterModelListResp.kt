/*
 * Wraps the list of filter models carried by one response.
 */
package com.yt.mall.shop.wdgoods.model

data class FilterModelListResp(var filterModelTOList:List<FilterModelTo>?=null)
