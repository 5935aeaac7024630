/*
 * Contract for a shopping-cart view covering title, edit-mode toggling, data refresh, full-cart
 * check and coupon query.
 */
package com.yt.mall.shoppingcart

interface IShopCarView {
    fun getTitle(): String
    fun getCurrentEditStatus(): Boolean
    fun checkCartFull()
    fun refreshData()
    fun staticsRecommendPageResume()
    fun switchEditStatus(): Boolean
    fun middleToolbarPress()
    fun isShowEditMode(): Boolean
    fun queryCoupon()
}
