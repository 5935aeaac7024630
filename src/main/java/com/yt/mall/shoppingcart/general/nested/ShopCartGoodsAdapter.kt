/*
 * Inner adapter that shows the goods of one store inside a store row. setData gives it a list of
 * ShopCartItemVO, and each position is passed to the holder's renderItem. The cart type fixed at
 * construction decides whether rows use GeneralGoodsHolder or BorderGoodsHolder. Edit mode and the
 * action listener are not stored here; they are read through the parent ShopCartStoreAdapter on
 * each call, so holders always see its current state.
 */
package com.yt.mall.shoppingcart.general.nested

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yt.mall.shoppingcart.ShopCartConstants
import com.yt.mall.shoppingcart.R
import com.yt.mall.shoppingcart.base.ShopCartGoodsItemBaseHolder
import com.yt.mall.shoppingcart.border.BorderGoodsHolder
import com.yt.mall.shoppingcart.holder.ShopCartItemActionListener
import com.yt.mall.shoppingcart.response.ShopCartItemVO

class ShopCartGoodsAdapter(parent: ShopCartStoreAdapter? = null, shopCarType: Int = ShopCartConstants.GENERAL_PRODUCT_TYPE) : RecyclerView.Adapter<ShopCartGoodsItemBaseHolder>() {

    companion object {
        /**
         * Every position returns this one view type; the holder class is chosen by the cart type,
         * not by the view type.
         */
        const val CART_RECYCLER_ITEM_TYPE = 100
    }

    private var dataSource: List<ShopCartItemVO>? = null

    private var curShopCarType: Int = shopCarType

    private var parentAdapter: ShopCartStoreAdapter? = parent

    val parent: ShopCartStoreAdapter? get() = parentAdapter

    /**
     * Keeps the given list by reference and redraws all rows; a null list shows zero rows.
     */
    fun setData(data: List<ShopCartItemVO>?) {
        dataSource = data
        notifyDataSetChanged()
    }

    /**
     * Read from the parent on each call, so a listener set on the parent later is still picked up.
     */
    fun getActionListener(): ShopCartItemActionListener? = parentAdapter?.actionListener

    fun isBondedGoodsType(): Boolean = (curShopCarType == ShopCartConstants.BONDED_PRODUCT_TYPE)

    fun isGeneralGoodsType(): Boolean = (curShopCarType == ShopCartConstants.GENERAL_PRODUCT_TYPE)

    /**
     * With no parent adapter, edit mode counts as off.
     */
    fun isActiveEditMode(): Boolean = parentAdapter?.isEditModeActive() ?: false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopCartGoodsItemBaseHolder {
        // Only the general type gets the general layout; any other value, including the bonded
        // type, inflates the cross-border layout with BorderGoodsHolder.
        return (if (curShopCarType == ShopCartConstants.GENERAL_PRODUCT_TYPE) {
            LayoutInflater.from(parent.context).inflate(R.layout.cart_recy_item_general_cart_sub_item_goods, parent, false).let {
                GeneralGoodsHolder(it, this)
            }
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.cart_recy_item_cross_border_cart_sub_item_goods, parent, false).let {
                BorderGoodsHolder(it, this)
            }
        })
    }

    override fun onBindViewHolder(holder: ShopCartGoodsItemBaseHolder, position: Int) {
        // A null list or a null element skips rendering, so the reused holder keeps whatever it
        // showed before.
        dataSource?.get(position)?.let {
            holder.renderItem(it, position)
        }
    }

    override fun getItemCount(): Int = dataSource?.size ?: 0

    override fun getItemViewType(position: Int): Int = CART_RECYCLER_ITEM_TYPE

}
