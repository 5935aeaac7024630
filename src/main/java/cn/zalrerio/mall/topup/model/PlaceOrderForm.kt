/*
 * Wraps a single PlaceOrderFormX in one nullable property, null by default.
 */
package cn.zalrerio.mall.topup.model

data class PlaceOrderForm(
    var placeOrderForm: PlaceOrderFormX? = null
)
