/*
 * Lists the goods of one order, one row each, showing the picture, name, price string, count
 * string and spec name. setItems replaces the whole backing list and redraws all rows. Each holder
 * reads the listener at click time, so the listener can be set before or after rows are bound.
 */
package com.zalrerio.community.order

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.community.R
import com.zalrerio.community.model.Community2cOrder
import com.yt.utils.image.MakeImageUtil
import com.yt.widgets.CircleImageView

class Community2cOrderGoodsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Owned by the adapter. setItems copies the elements in, so later changes to the caller's list
     * are not seen until setItems is called again.
     */
    private val mItems: MutableList<Community2cOrder.Goods> = ArrayList<Community2cOrder.Goods>()

    fun setItems(items: List<Community2cOrder.Goods>?) {
        mItems.clear()
        // A null or empty input leaves the list cleared, so the adapter then shows no rows.
        if (items.isNullOrEmpty().not()) {
            mItems.addAll(items!!)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.community_item_community_2c_order_goods, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // Only holders created by onCreateViewHolder are bound.
            holder.setItem(mItems.get(position))
        }
    }

    private var mListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mListener = listener
    }

    interface OnItemClickListener {
        fun itemClick(item: Community2cOrder.Goods?)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField
        var mItem: Community2cOrder.Goods? = null

        init {
            // The listener is attached once per holder and reads mItem when clicked, so a recycled
            // holder reports the item it was bound to last. The view is passed to
            // PluginAgent.onClick before the listener runs.
            itemView.setOnClickListener { v ->
                PluginAgent.onClick(v)
                if (mListener != null) mListener!!.itemClick(mItem)
            }
        }

        fun setItem(item: Community2cOrder.Goods?) {
            mItem = item
            // A null item is still stored in mItem, but the views keep whatever they showed
            // before.
            if (item == null) return
            // The picture string goes through MakeImageUtil.convertWebp with "180" before it is
            // loaded.
            ImageLoader.loadStringRes(itemView.findViewById<CircleImageView>(R.id.vIvGoodsPic), MakeImageUtil.convertWebp(item.picture, "180"))
            itemView.findViewById<TextView>(R.id.vTvGoodsName).text = item.itemName
            itemView.findViewById<TextView>(R.id.vTvPrice).text = item.getPriceStr()
            itemView.findViewById<TextView>(R.id.vTvCount).text = item.getCountStr()
            itemView.findViewById<TextView>(R.id.vTvSpec).text = item.specName
        }
    }
}
