/*
 * Describes one filter group: its name and code, its option list, an item type, an expand status
 * and a selection flag.
 */
package com.yt.mall.shop.wdgoods.model

data class FilterModelTo(var modelName:String?=null,
                         var modelCode:String?=null,
                         var elementTOS:List<ElementTO>?=null,
                         var itemType:Int=0,
                         var expandStatus:Boolean?=false,
                         var isSelected:Boolean=false)
