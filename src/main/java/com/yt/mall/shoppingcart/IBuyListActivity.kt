/*
 * Callbacks a buy-list screen implements for title changes and per-cart item counts.
 */
package com.yt.mall.shoppingcart

interface IBuyListActivity {

    fun onChangeTitle()

    fun onItemCountChanged(shopCartType: Int = 0, count: Int = 0)
}
