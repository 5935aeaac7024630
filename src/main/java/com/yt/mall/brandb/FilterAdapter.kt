/*
 * Shows the filter options as toggleable text items and builds a comma-joined category id string
 * from the current selection. The selected state lives on each BrandBFilter object itself, so
 * toggles survive rebinding, and setItems replaces the whole selection with whatever flags the new
 * list carries.
 */
package com.yt.mall.brandb

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.brandb.model.BrandBFilter

/** 品牌特卖筛选条件内容适配器 */
class FilterAdapter : RecyclerView.Adapter<FilterAdapter.ItemView>() {

    private var mItems: List<BrandBFilter>? = null

    fun setItems(items: List<BrandBFilter>?) {
        mItems = items
        notifyDataSetChanged()
    }

    fun reset() {
        val items = mItems
        if (items != null) {
            for (item in items) {
                item.isSelected = false
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Joins the selected cateId values in list order, with a comma only between entries. With
     * items 1 (selected), 2 and 3 (selected) it returns "1,3"; with no list or no selection it
     * returns an empty string.
     */
    fun getCateId(): String {
        val builder = StringBuilder()
        val items = mItems
        if (items != null) {
            for (item in items) {
                if (item.isSelected) {
                    if (builder.isNotEmpty()) builder.append(",")
                    builder.append(item.cateId)
                }
            }
        }
        return builder.toString()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        return ItemView(LayoutInflater.from(parent.context).inflate(R.layout.brandb_filter_item, parent, false))
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        holder.setItem(getItem(position))
    }

    override fun getItemCount(): Int = mItems?.size ?: 0

    private fun getItem(position: Int): BrandBFilter? = mItems?.get(position)

    class ItemView(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val vTvItem: TextView = itemView.findViewById(R.id.tv_text)
        private var mItem: BrandBFilter? = null

        init {
            // A click flips the bound item's flag and the view state directly, without notifying
            // the adapter, so getCateId sees the change at once.
            vTvItem.setOnClickListener {
                PluginAgent.onClick(it)
                val item = mItem
                if (item != null) {
                    item.isSelected = !item.isSelected
                    vTvItem.isSelected = item.isSelected
                }
            }
        }

        fun setItem(item: BrandBFilter?) {
            mItem = item
            if (item != null) {
                vTvItem.text = item.showStr
                vTvItem.isSelected = item.isSelected
            }
        }
    }
}
