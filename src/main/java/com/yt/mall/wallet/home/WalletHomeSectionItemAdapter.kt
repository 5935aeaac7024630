/*
 * Fills the nested grid of one wallet section, one cell per Section.Item with a title, content
 * text and an operation label. Each cell's ViewHolder keeps the bound item in mItem, and the click
 * listener registered once in init reads it later. A click is first reported to PluginAgent, then
 * the item's linkUrl, if present, is handed to Dispatcher as a Uri. Binding also styles the
 * content text by itemStatus and attaches the item's redPill fields to the cell view through
 * TraceCarrier.
 */
package com.yt.mall.wallet.home

import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.ui.widget.util.DensityUtil

import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.wallet.R
import com.yt.mall.wallet.model.Section
import com.yt.utils.ResourceUtil

import kotlinx.android.synthetic.main.wallet_home_section_item.view.*

class WalletHomeSectionItemAdapter : RecyclerView.Adapter<WalletHomeSectionItemAdapter.ViewHolder>() {
    private var mItems = mutableListOf<Section.Item>()

    // Same replace-and-refresh rule as the section adapter, where null or empty input leaves no
    // cells.
    fun setItems(items: List<Section.Item>?) {
        mItems.clear()
        if (!items.isNullOrEmpty()) {
            mItems.addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.wallet_home_section_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mItems[position]
        holder.setItem(item)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Updated on every bind, including to null, so a click on a recycled cell always acts on
         * the item it currently shows; when null, a click only reaches PluginAgent.
         */
        private var mItem: Section.Item? = null

        init {
            // Registered once per holder rather than per bind; it reads mItem at click time, and
            // an item without linkUrl produces no navigation.
            itemView.vLayoutItem.setOnClickListener { view ->
                PluginAgent.onClick(view)
                mItem?.let {
                    val url = it.linkUrl
                    if (url != null) {
                        Dispatcher.instance.dispatch(itemView.context, Uri.parse(url))
                    }
                }
            }
        }

        fun setItem(item: Section.Item?) {
            mItem = item
            item?.let {
                itemView.vTvTitle.text = it.title
                itemView.vTvContent.text = it.content
                itemView.vTvOperating.text = it.operateTitle

                // Only status 2 gets a different text colour and a trailing warning icon; every
                // other value, including unknown ones, takes the else branch.
                if (it.itemStatus == 2) {
                    itemView.vTvContent.setTextColor(Color.parseColor("#FA3246"))
                    val drawable = ResourceUtil.getDrawable(R.drawable.wallet_icon_warning)
                    // setCompoundDrawables uses the drawable's existing bounds, so without
                    // setBounds the 16dp icon would have no size.
                    drawable.setBounds(0, 0, DensityUtil.dp2px(16f), DensityUtil.dp2px(16f))
                    itemView.vTvContent.setCompoundDrawables(null, null, drawable, null)
                    itemView.vTvContent.compoundDrawablePadding = DensityUtil.dp2px(10f)
                } else {
                    // Resets both colour and icon, since a recycled holder may still carry the
                    // status-2 styling from an earlier item.
                    itemView.vTvContent.setTextColor(Color.parseColor("#333333"))
                    itemView.vTvContent.setCompoundDrawables(null, null, null, null)
                }

                // With redPill null, each safe call yields null, so the pairs are still bound,
                // just with null fields.
                TraceCarrier.bindDataPairs(itemView,
                        DataPairs.getInstance().eventType(it.redPill?.utp)
                                .eventId(it.redPill?.utrp)
                                .eventName(it.redPill?.uttl)
                                .extendFields(it.redPill?.extendFields)
                )
            }
        }
    }
}
