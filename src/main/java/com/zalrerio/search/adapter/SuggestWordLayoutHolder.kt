/*
 * Shows a full-width row of suggested words. initView wraps the inner recycler view in a
 * SupportWordLayoutHolder tagged "SUGGEST". onBindData passes the SuggestWords data to that
 * holder, then binds tracking pairs from the data's red pill to the whole item view. Until
 * initView has run, the holder is null and binding only attaches tracking.
 */
package com.zalrerio.search.adapter

import androidx.recyclerview.widget.RecyclerView

import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.holder.BindingViewHolder
import com.zalrerio.model.search.SuggestWords
import com.zalrerio.search.R
import com.zalrerio.search.databinding.ItemMeticulousLayoutBinding
import com.yt.utils.RecyclerViews

class SuggestWordLayoutHolder(binding: ItemMeticulousLayoutBinding) :
    BindingViewHolder<SuggestWords, ItemMeticulousLayoutBinding>(binding) {

    private var holder: SupportWordLayoutHolder? = null

    init {
        RecyclerViews.setFullSpan(itemView)
    }

    override fun initView() {
        val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerMeticulous)
        holder = SupportWordLayoutHolder(recyclerView, "SUGGEST")
    }

    override fun onBindData(data: SuggestWords?) {
        holder?.bindData(data)
        data?.redPill?.let { redPill ->

            TraceCarrier.bindDataPairs(itemView, DataPairs.getInstance().apply {
                eventName(redPill.uttl)
                eventId(redPill.utrp)
                // Unlike the middle option row's fixed event type, this one comes from the red
                // pill.
                eventType(redPill.utp)
                extendFields(redPill.extendFields)
                needAreaExpose(redPill.needAreaExpose())
                // The red pill's hash code, as a string, serves as the tracking data's unique id.
                dataUniqueId(redPill.hashCode().toString())
            })
        }
    }

}
