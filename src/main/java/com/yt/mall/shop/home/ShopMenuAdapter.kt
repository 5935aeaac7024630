/*
 * Shows shop menu entries as a list, each with a name, an image and a link, and opens an entry's
 * link through the scheme handler when it is tapped. bindData replaces the list and the click
 * interceptor together and then redraws every row. A tap is first reported to the click agent and
 * then checked with the interceptor, which can stop navigation by returning true.
 */
package com.yt.mall.shop.home

import android.content.Context
import android.net.Uri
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
import com.yt.mall.base.webview.SchemeUrlHandler
import com.yt.mall.shop.R
import com.yt.mall.shop.home.model.DynamicItem

class ShopMenuAdapter(val context: Context) : RecyclerView.Adapter<ShopMenuAdapter.ViewHolder>() {

    var datas: List<DynamicItem>? = null

    /**
     * Checked on every tap; returning true stops the link from being dispatched.
     */
    var interceptor: (() -> Boolean)? = null

    fun bindData(datas: List<DynamicItem>?, interceptor: (() -> Boolean)) {
        this.datas = datas
        this.interceptor = interceptor
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.recy_item_micro_shop_menu, parent, false)
        return ViewHolder(view);
    }

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return datas?.size ?: 0
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val data = datas?.get(position)

        /**
         * Only items that carry tracking data get a title, an id and event type "1" bound to their
         * row view.
         */
        data?.utrpData?.let {
            DataPairs.getInstance().apply {
                eventName(it.title)
                eventId(it.utrp)
                eventType("1")
            }.also {
                TraceCarrier.bindDataPairs(viewHolder.itemView, it)
            }
        }

        viewHolder.itemView.findViewById<TextView>(R.id.menuNameTv).text = data?.name
        ImageLoader.loadStringRes(viewHolder.itemView.findViewById<ImageView>(R.id.menuImgIv), data?.imgUrl)

        viewHolder.itemView.setOnClickListener {
            PluginAgent.onClick(it)

            interceptor?.let {
                if (interceptor!!.invoke()) {
                    return@setOnClickListener
                }
            }

            // A missing or empty link makes the tap do nothing beyond the click report and the
            // interceptor check.
            if (!data?.linkUrl.isNullOrEmpty()) {
                SchemeUrlHandler.getInstance().dispatch(context, Uri.parse(data?.linkUrl))
            }
        }
    }

}
