/*
 * Shows MainData.Service items as image tiles. setItems replaces the list and forces a full
 * rebind. onBindViewHolder hands each service to its holder, which keeps it in mItem and loads
 * imgUrl into the row's image. A single click listener per holder, set at creation, reads mItem
 * when tapped, opens linkUrl through Nav and reports redPill fields to TraceService. Both steps
 * are skipped when mItem is null.
 */
package cn.zalrerio.ytwallet.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.ytwallet.R
import cn.zalrerio.ytwallet.model.MainData

import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.nav.Nav

class YTWalletMainServiceAdapter : RecyclerView.Adapter<YTWalletMainServiceAdapter.ViewHolder>() {

    private var mItems: List<MainData.Service>? = null

    @JvmName("setItems")
    fun setItems(items: List<MainData.Service>?) {
        mItems = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ytwallet_main_service_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = if (mItems != null) mItems!!.size else 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setItem(mItems?.get(position))
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private var mItem: MainData.Service? = null

        init {
            // The listener is set once in init rather than on each bind, and the handler depends
            // on setItem having stored the current service.
            itemView.setOnClickListener { v: View ->
                PluginAgent.onClick(v)
                mItem?.linkUrl?.also {
                    Nav.from(itemView.context).to(it)
                }

                mItem?.redPill?.also {
                    // The redPill fields are copied onto the DataPairs instance before it is
                    // passed to TraceService.onEvent.
                    val pairs = DataPairs.getInstance()
                    pairs.eventName(it.uttl)
                    pairs.eventId(it.utrp)
                    pairs.eventType(it.utp)
                    pairs.extendFields(it.extendFields)
                    TraceService.onEvent(pairs)
                }
            }
        }

        fun setItem(item: MainData.Service?) {
            mItem = item

            item?.also {
                // No load is issued when imgUrl is null; the ImageView is cleared instead.
                val imageView = itemView.findViewById<ImageView>(R.id.vIvPic)
                // Clearing matters because holders are recycled: otherwise a service without
                // imgUrl would show the image of the one last bound here.
                it.imgUrl?.also {
                    ImageLoader.load(imageView, it)
                } ?: imageView.setImageDrawable(null)
            }
        }
    }

}
