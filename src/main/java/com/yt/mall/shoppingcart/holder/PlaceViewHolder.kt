/*
 * Binds the cart's empty-state placeholder. Its button shows the adapter's emptyButtonText, and
 * each tap calls windowShopping on the adapter's action listener.
 */
package com.yt.mall.shoppingcart.holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.shoppingcart.R
import com.yt.mall.shoppingcart.general.nested.ShopCartStoreAdapter

class PlaceViewHolder(itemView: View, adapter: ShopCartStoreAdapter? = null) :
    RecyclerView.ViewHolder(itemView) {

    private var actionListener: ShopCartItemActionListener? = null

    init {
        actionListener = adapter?.getActionListener()
        val emptyButton = itemView.findViewById<View>(R.id.buylist_empty_go2_ju)
        (emptyButton as? TextView)?.text = adapter?.emptyButtonText
        emptyButton?.setOnClickListener {
            PluginAgent.onClick(it)
            actionListener?.windowShopping()
        }
    }
}
