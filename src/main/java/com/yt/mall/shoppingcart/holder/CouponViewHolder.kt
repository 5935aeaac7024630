/*
 * Binds the shopping cart's take-coupon row. At construction it finds the row view and sends each
 * click to the adapter's action listener as takeShopCartCoupon.
 */
package com.yt.mall.shoppingcart.holder

import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.shoppingcart.R
import com.yt.mall.shoppingcart.general.nested.ShopCartStoreAdapter

class CouponViewHolder(itemView: View, adapter: ShopCartStoreAdapter? = null) :
    RecyclerView.ViewHolder(itemView) {

    private var adapter: ShopCartStoreAdapter? = null
    private var actionListener: ShopCartItemActionListener? = null

    init {
        val takeCouponRl = itemView.findViewById<RelativeLayout>(R.id.rl_shop_cart_take_coupon)
        // The listener is read only once, here. If the adapter or its listener is null, a click
        // does nothing.
        actionListener = adapter?.getActionListener()
        takeCouponRl?.setOnClickListener {
            PluginAgent.onClick(it)
            actionListener?.takeShopCartCoupon()
        }
    }
}
