/*
 * Groups two enums: where a sku action starts from, and which action the user took.
 */
package com.zalrerio.model.detail.sku

class Sku {

    /**
     * Each entry pairs a source name with a cart scene string and an optional bizType, which
     * DETAIL leaves null.
     */
    enum class From(val from: String, val cartScene: String, val bizType: String?) {
        DETAIL(
            from = "DETAIL",
            cartScene = "appItemDetail",
            bizType = null
        ),
        LIST(
            from = "LIST",
            cartScene = "appItemList",
            bizType = "zzList"
        ),
        FREE_SHIPPING(
            from = "FREE_SHIPPING",
            cartScene = "appFreeShippingItemList",
            bizType = "zzList"
        ),
    }

    /**
     * Each action string equals its constant's name, so `BUY.action` is "BUY".
     */
    enum class Action(val action: String) {
        BUY(action = "BUY"),
        BUY_SELF(action = "BUY_SELF"),
        ADD_TO_CART(action = "ADD_TO_CART"),
        BUY_FEATURE(action = "BUY_FEATURE"),
        LOW_PRICE(action = "LOW_PRICE"),
    }

}
