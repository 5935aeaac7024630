/*
 * Lists sort values in a RecyclerView grid where a tap toggles each value in or out of a list of
 * selected value strings. setItems fills that list from each item's isChecked flag. Each SortItem
 * reads the list when it is bound and changes it when clicked. getSelectValues gives callers this
 * same live list. setSpanCount should be called before binding, because it sets the label width.
 */
package com.yt.mall.sku

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.ui.widget.util.DensityUtil
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.sku.model.Sort
import com.yt.widgets.dialog.bubbledialog.Util

internal class FilterSortAdapter() : RecyclerView.Adapter<FilterSortAdapter.SortItem>() {
    private val mItems = mutableListOf<Sort>()
    private val mSelectValues = mutableListOf<String>()
    private var spanCount: Int = 0

    /**
     * Replaces both the items and the selection; a null list leaves the adapter empty.
     */
    fun setItems(items: MutableList<Sort>?) {
        mItems.clear()
        mSelectValues.clear()
        items?.let {
            mItems.addAll(it)
            mItems.forEach {
                if (it.isChecked) {
                    mSelectValues.add(it.value)
                }
            }
        }
        notifyDataSetChanged()
    }

    fun setSpanCount(spanCount: Int) {
        this.spanCount = spanCount
    }

    /**
     * Clears only the selection and keeps the items, so every row binds again as unselected.
     */
    fun reset() {
        mSelectValues.clear()
        this.notifyDataSetChanged()
    }

    /**
     * Toggles the value: if it is already selected it is removed, otherwise it is added.
     */
    internal fun checkItem(value: String) {
        if (mSelectValues.contains(value)) {
            mSelectValues.remove(value)
        } else {
            mSelectValues.add(value)
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so later clicks or a reset change what
     * the caller holds.
     */
    fun getSelectValues(): MutableList<String> {
        return this.mSelectValues
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortItem {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.sort_item_view, parent, false)
        return SortItem(itemView)
    }
    override fun onBindViewHolder(holder: SortItem, position: Int) {
        holder.setSort(mItems[position])
    }

    inner class SortItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Row-level copy of whether mItem's value is selected; the click handler flips it along
         * with the shared list.
         */
        var isSelected = false
        var mItem: Sort? = null

        init {
            initState()
            itemView.setOnClickListener { view ->
                PluginAgent.onClick(view)
                // Clicks that come before setSort has supplied an item are ignored.
                mItem?.let {
                    checkItem(it.value)
                    isSelected = !isSelected
                    initState()
                }
            }
        }

        internal fun initState() {
            itemView.findViewById<TextView>(R.id.vTvSortName).isSelected = isSelected
            itemView.findViewById<ImageView>(R.id.vLabelClose).visibility = if (isSelected) View.VISIBLE else View.GONE
        }

        fun setSort(sort: Sort?) {
            mItem = sort
            sort?.let {
                itemView.findViewById<TextView>(R.id.vTvSortName).text = sort.name
                // Selection is read from the shared list, not from the item's isChecked, so clicks
                // and reset carry over when rows are rebound.
                isSelected = mSelectValues.contains(it.value)
                initState()
                // Label width depends on the grid's span count
                (itemView.findViewById<TextView>(R.id.vTvSortName).layoutParams as RelativeLayout.LayoutParams).let {
                    // For example, spanCount 4 gives a 75dp label, and any other value, including
                    // the default 0, gives 135dp.
                    it.width = DensityUtil.dp2px(if (spanCount == 4){
                        75.0f
                    }else{
                        135.0f
                    })
                    it.topMargin = Util.dpToPx(itemView.context, 15.0f)
                    itemView.findViewById<TextView>(R.id.vTvSortName).layoutParams = it
                }
            }
        }
    }
}
