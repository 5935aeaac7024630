/*
 * Binds one hot list board to a vertical list of its items. The holder's view is itself a
 * RecyclerView, which gets a linear layout and an adapter that draws each HotListItem with
 * HotListItemHolder.
 */
package com.zalrerio.search.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.holder.OneAdapter
import com.zalrerio.search.R
import com.zalrerio.search.goodsList.model.HotList
import com.zalrerio.search.goodsList.model.HotListItem

/**
 * One hot list board: its items in rank order.
 */
class HotListHolder(itemView: View) : BaseViewHolder<HotList>(itemView) {
    private val adapter = OneAdapter<HotListItem>().apply {
        register(HotListItem::class.java, HotListItemHolder::class.java, R.layout.item_hot_list)
    }

    override fun initView() {
        (itemView as RecyclerView).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
    }

    override fun onBindData(data: HotList?) {
        // A null board is handed to the adapter as an empty list rather than skipped.
        adapter.notifyDataSetChanged(data ?: emptyList())
    }
}
