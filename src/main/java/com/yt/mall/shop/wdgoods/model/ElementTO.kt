/*
 * Holds one filter option: its value, model code, name and a selection flag.
 */
package com.yt.mall.shop.wdgoods.model

data class ElementTO(
    var elementValue:Int?=null,
    var modelCode:String?=null,
    var elementName:String?=null,
    var isSelected:Boolean=false)
