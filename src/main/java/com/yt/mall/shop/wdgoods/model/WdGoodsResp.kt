/*
 * Carries a mutable list of goods plus a nullable filtEmpty integer.
 */
package com.yt.mall.shop.wdgoods.model

class WdGoodsResp {
    var itemList:MutableList<WdGood>?=null
    var filtEmpty:Int?=null
}
