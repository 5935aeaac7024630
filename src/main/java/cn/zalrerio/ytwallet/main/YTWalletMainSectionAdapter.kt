/*
 * Shows MainData.Section items as rows with a title and a text. setItems swaps the whole list, and
 * each ViewHolder stores its bound section in mItem. The click listener, installed once per
 * holder, reads mItem when tapped to open linkUrl and send a trace event built from redPill.
 * Because it reads the field rather than a captured item, a recycled holder acts on the section it
 * last bound.
 */
package cn.zalrerio.ytwallet.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.ytwallet.R
import cn.zalrerio.ytwallet.model.MainData

import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.nav.Nav

class YTWalletMainSectionAdapter : RecyclerView.Adapter<YTWalletMainSectionAdapter.ViewHolder>() {

    private var mItems: List<MainData.Section>? = null

    @JvmName("setItems")
    fun setItems(items: List<MainData.Section>?) {
        mItems = items
        // The whole list is replaced with no diffing, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ytwallet_main_section_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * A null list reports zero rows, so onBindViewHolder never indexes a missing list.
     */
    override fun getItemCount(): Int = if (mItems != null) mItems!!.size else 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setItem(mItems?.get(position))
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private var mItem: MainData.Section? = null

        init {
            itemView.setOnClickListener { v: View ->
                PluginAgent.onClick(v)
                // Navigation and tracing are independent: each runs only when its own field is
                // non-null.
                mItem?.linkUrl?.also {
                    Nav.from(itemView.context).to(it)
                }

                mItem?.redPill?.also {
                    val pairs = DataPairs.getInstance()
                    pairs.eventName(it.uttl)
                    pairs.eventId(it.utrp)
                    pairs.eventType(it.utp)
                    pairs.extendFields(it.extendFields)
                    TraceService.onEvent(pairs)
                }
            }
        }

        fun setItem(item: MainData.Section?) {
            mItem = item

            item?.also {
                itemView.findViewById<TextView>(R.id.vTvTitle).text = it.typeName
                itemView.findViewById<TextView>(R.id.vTvContent).text = it.typeValue
            }
        }
    }

}
