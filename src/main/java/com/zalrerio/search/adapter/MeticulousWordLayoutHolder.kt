/*
 * Shows a MeticulousWords block as one row whose inner RecyclerView is driven by a
 * SupportWordLayoutHolder created in initView with the "METICULOUS" tag. Binding forwards the data
 * to that inner holder. When redPill is present, binding also attaches tracking data to the row
 * view.
 */
package com.zalrerio.search.adapter

import androidx.recyclerview.widget.RecyclerView

import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.holder.BindingViewHolder
import com.zalrerio.model.search.MeticulousWords
import com.zalrerio.search.R
import com.zalrerio.search.databinding.ItemMeticulousLayoutBinding
import com.yt.utils.RecyclerViews

class MeticulousWordLayoutHolder(binding: ItemMeticulousLayoutBinding)
    : BindingViewHolder<MeticulousWords, ItemMeticulousLayoutBinding>(binding) {

    private var holder: SupportWordLayoutHolder? = null

    init {
        RecyclerViews.setFullSpan(itemView)
    }

    override fun initView() {
        holder = SupportWordLayoutHolder(itemView.findViewById<RecyclerView>(R.id.recyclerMeticulous), "METICULOUS")
    }

    override fun onBindData(data: MeticulousWords?) {
        // holder stays null until initView has run, and in that case only the tracking step
        // happens.
        holder?.bindData(data)
        data?.redPill?.run {
            // The redPill's hashCode, as text, serves as the unique id for this tracking entry.
            TraceCarrier.bindDataPairs(itemView, DataPairs.getInstance()
                    .eventName(uttl)
                    .eventId(utrp)
                    .eventType(utp)
                    .extendFields(extendFields)
                    .needAreaExpose(needAreaExpose())
                    .dataUniqueId(this.hashCode().toString()))
        }
    }

}
