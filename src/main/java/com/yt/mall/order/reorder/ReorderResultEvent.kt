/*
 * Carries a reorder message and item type; msg starts as cartFullDesc.
 */
package com.yt.mall.order.reorder

class ReorderResultEvent(cartFullDesc: String, var itemType: Int) {
    var msg: String? = cartFullDesc
}
