/*
 * Reacts to a cart item's long-click dialog options by calling into the fragment held by the outer
 * listener, then sending a tracking event. Favorite changes go to the presenter with the item id
 * and store id, while removal goes to the nested recycler adapter. A null presenter or adapter
 * skips the action, yet the event is still sent.
 */
package com.yt.mall.shoppingcart.base

import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.yt.mall.shoppingcart.response.ShopCartItemVO
import com.yt.mall.shoppingcart.view.CartOptionDialog

/**
 * Handles the options of the long-click dialog on a cart item.
 */
class ItemLongClickOptionListener(
    private val outer: ShopCartItemListener,
    private val goods: ShopCartItemVO,
    private val noBatchParent: Boolean
) : CartOptionDialog.OptionClickListener {

    override fun addToFavorite() {
        // A null item id is sent and logged as "0".
        val itemId = goods.itemId?.toString() ?: "0"
        outer.fragment.mShopCarPresenter?.addToFavorite(itemId, goods.acquireStoreId())

        // 埋点
        TraceService.onEvent(DataPairs.getInstance()
                .eventName("购车商品添加收藏")
                .eventType("1")
                .eventId("6.3.1.2.8")
                .extendFields("{\"item_id\":\"$itemId\"}"))

    }

    override fun removeFromFavorite() {
        // Same fallback to "0" as in addToFavorite.
        val itemId = goods.itemId?.toString() ?: "0"
        outer.fragment.mShopCarPresenter?.removeFromFavorite(itemId, goods.acquireStoreId())

        // 埋点
        TraceService.onEvent(DataPairs.getInstance()
                .eventName("购车商品取消收藏")
                .eventType("1")
                .eventId("6.3.1.2.11")
                .extendFields("{\"item_id\":\"$itemId\"}"))

    }

    override fun removeOption() {
        // noBatchParent is forwarded unchanged with the item.
        outer.fragment.mNestedMainRecyclerAdapter?.getSinglePreDeleteRelativeCartIds(goods, noBatchParent)

        // 埋点
        TraceService.onEvent(DataPairs.getInstance()
                .eventName("购物车商品移除")
                .eventType("1")
                .eventId("6.3.1.2.9"))

    }

}
