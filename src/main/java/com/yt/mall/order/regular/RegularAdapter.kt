/*
 * Shows at most three favorite items as rows, each with a picture, price, prompt icon and prompt
 * text. setItems replaces the whole backing list and redraws. getItemCount caps the count
 * RecyclerView sees, so onBindViewHolder only reads indexes 0 to 2. Each ViewHolder remembers the
 * item it last bound, and its click listener, set once when the holder is created, opens that
 * item's link.
 */
package com.yt.mall.order.regular

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.nav.Nav
import com.yt.mall.order.R
import com.yt.mall.order.model.OrderFavorite
import com.yt.widgets.CircleImageView

class RegularAdapter : RecyclerView.Adapter<RegularAdapter.ViewHolder>() {

    /**
     * Holds every item given to setItems, including any beyond the three that are shown.
     */
    private val mItems: MutableList<OrderFavorite> = mutableListOf()

    /**
     * A null or empty list leaves the adapter empty, and notifyDataSetChanged still runs so old
     * rows go away.
     */
    fun setItems(items: List<OrderFavorite>?) {
        mItems.clear()
        if (!items.isNullOrEmpty()) {
            mItems.addAll(items)
        }
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Set on every bind, even to null, so a click after a null bind opens nothing.
         */
        private var mItem: OrderFavorite? = null

        init {
            // PluginAgent.onClick runs on every click, even when there is no item or the item has
            // no linkUrl.
            itemView.setOnClickListener { view ->
                PluginAgent.onClick(view)
                mItem?.let { item ->
                    item.linkUrl?.let { link ->
                        Nav.from(itemView.context).to(link)
                    }
                }
            }
        }

        fun bind(item: OrderFavorite?) {
            this.mItem = item
            item ?: return
            val ivPic: CircleImageView = itemView.findViewById(R.id.vIvPic)
            ImageLoader.load(ivPic, item.pic)
            val tvPrice: TextView = itemView.findViewById(R.id.vTvPrice)
            tvPrice.text = item.showPrice
            val ivPrompt: ImageView = itemView.findViewById(R.id.vIvPrompt)
            ImageLoader.load(ivPrompt, item.promptIcon)
            val tvPrompt: TextView = itemView.findViewById(R.id.vTvPrompt)
            tvPrompt.text = item.regularItemPrompt
            val redPill = item.redPill
            // Tracking data is bound to the row only when the item carries a redPill.
            if (redPill != null) {
                TraceCarrier.bindDataPairs(itemView, DataPairs.getInstance()
                    .eventName(redPill.uttl)//渠道资源位Uttl
                    .eventId(redPill.utrp)//渠道资源位Id
                    .eventType("1")
                    .extendFields(redPill.extendFields)
                    .needAreaExpose(redPill.needAreaExpose()))
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.order_item_favorite_new, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mItems[position])
    }

    override fun getItemCount(): Int {
        // For example, 5 items give a count of 3, and 2 items give 2.
        return if (mItems.size > 3) {
            3
        } else {
            mItems.size
        }
    }
}
