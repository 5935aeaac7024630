/*
 * Base view holder for shopping cart goods rows. Subclasses must render an item at a position and
 * report edit mode. The two select-status hooks do nothing unless overridden.
 */
package com.yt.mall.shoppingcart.base

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.yt.mall.shoppingcart.general.nested.ShopCartGoodsAdapter
import com.yt.mall.shoppingcart.response.ShopCartItemVO

abstract class ShopCartGoodsItemBaseHolder(itemView: View, adapter: ShopCartGoodsAdapter? = null)
    : RecyclerView.ViewHolder(itemView) {

     abstract fun renderItem(data: ShopCartItemVO, position: Int)
     abstract fun isActiveEditMode() : Boolean
    open fun changeGoodsSelectStatus() {
    }
    open fun changeFlashBuySelectStatus() {
    }

}
