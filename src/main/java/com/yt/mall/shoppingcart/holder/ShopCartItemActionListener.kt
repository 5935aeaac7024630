/*
 * Defines the callbacks that cart item views use to hand user actions back to their host: quantity
 * changes, deletes, navigation, selection totals and coupons. The holders here fire windowShopping
 * from the empty-state button and takeShopCartCoupon from the coupon row.
 */
package com.yt.mall.shoppingcart.holder

import com.yt.mall.shoppingcart.response.FlashBuyItem
import com.yt.mall.shoppingcart.response.ShopCartItemVO

import java.math.BigDecimal

/**
 * Goods, ids and URLs are nullable throughout, so implementations must handle null arguments.
 */
interface ShopCartItemActionListener {

    /**
     * 店铺购物车信息
     */
    fun updateShopCartItemCount(count: Int, goods: ShopCartItemVO?)

    fun onNoBatchSkuDelete(
        goods: ShopCartItemVO?
    )

    fun onSingleRelativeGoodsDelete(cartIds: String, errorMessage: String)

    fun onBatchGoodsDelete(cartIds: String, errorMessage: String)

    /**
     * BigDecimal keeps the money total exact, and selectCount arrives in the same call as the
     * amount.
     */
    fun onPreSubmitAmountChanged(amount: BigDecimal, selectCount: Int)

    fun navigate2StoreGoodsDetail(
        goodsInfo: ShopCartItemVO?, storeId: String?
    )

    fun navigate2StoreHomePage(actionUrl: String?, singleStore: Boolean, storeId: String?)

    fun navigate2PlatformGoodsDetail(goods: ShopCartItemVO?)

    fun navigate2FlashBuyActivity(goods: ShopCartItemVO?)

    fun activeShopCarSubmitButton(active: Boolean)

    fun itemOnLongClick(
        goods: ShopCartItemVO?,
        noBatchParent: Boolean
    )

    fun singleDeleteAction(
        goods: ShopCartItemVO?,
        noBatchParent: Boolean
    )

    /**
     * 抢购提示
     */
    fun onItemFlashBuyHeaderClick(
        list: List<FlashBuyItem>?,
        goods: ShopCartItemVO?
    )

    fun onShopCarSelectAllChanged(selectAll: Boolean)

    fun oneKeyClearInvalidGoods()

    /**
     * go2 juju
     */
    fun windowShopping()

    fun takeShopCartCoupon()

    fun takeStoreCoupon(storeId: String?, storeName: String?)
}
