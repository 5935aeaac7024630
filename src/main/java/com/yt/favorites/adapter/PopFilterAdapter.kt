/*
 * Adapter for the filter option list in a popup. setData only stores the list, so the caller must
 * refresh the adapter for the change to show. Each bind shows the option name, shows the tick and
 * bold text only for a checked option, and routes clicks to the listener. When the option carries
 * red-pill data, each bind also attaches tracking data to the row.
 */
package com.yt.favorites.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.vm.model.search.SearchFilterOptionVO

import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.yt.custom.view.IconTextView
import com.yt.favorites.R

class PopFilterAdapter : RecyclerView.Adapter<PopFilterAdapter.ViewHolder>() {
    private var mLists: List<SearchFilterOptionVO>? = null
    private var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.fav_item_secondfilter, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return mLists?.let { it.size } ?: 0
    }

    fun setData(list: List<SearchFilterOptionVO>?) {
        mLists = list
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        mLists?.apply {
            val vo = get(position)
            // Null entries in the list are skipped, and their holder is left as it was.
            vo?.apply {
                holder.tvFilterName.text = optionName
                holder.tvTick.visibility = if(isOptionChecked) View.VISIBLE else View.GONE
                holder.tvFilterName.typeface = if(isOptionChecked) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                // The listener is read at click time, so one registered after binding is still
                // called.
                holder.itemView.setOnClickListener {
                    listener?.selectItem(vo)
                }
                reportTrace(holder.itemView, vo)
            }
        }
    }



    interface OnItemClickListener {
        fun selectItem(optionValue: SearchFilterOptionVO)
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvFilterName: TextView = itemView.findViewById(R.id.fav_item_tv_pop_filtername)
        val tvTick: IconTextView = itemView.findViewById(R.id.fav_item_tv_pop_tick)
    }

    /**
     * 埋点上报
     */
    private fun reportTrace(v: View, item: SearchFilterOptionVO) {
        // Tracking data is attached only when the option has redPill; its uttl, utrp and utp
        // fields become the event name, id and type.
        if (item.redPill != null) {
            TraceCarrier.bindDataPairs(
                v,
                DataPairs.getInstance()
                    .eventName(item.redPill?.uttl)
                    .eventId(item.redPill?.utrp)
                    .eventType(item.redPill?.utp)
                    .extendFields(item.redPill?.extendFields)
            )

        }
    }


}
