/*
 * Each entry pairs an int itemType with a display name.
 */
package com.zalrerio.shop.model

/**
 * 店铺菜单枚举
 */
enum class StoreMenuEnum(val itemType:Int,val  itemName : String) {
    INDEX(1,"首页"),
    ITEM(2,"全部商品"),
    CATEGORY(3,"商品分类"),
    IM(4,"客服")
}
