/*
 * Shows a list of filter groups, each row holding its own nested FilterItemAdapter that lists the
 * group's elements. When an element is checked, the row sets the group's isSelected from the
 * nested adapter's selection count, then passes the event to the outer listener. The toggle arrow
 * flips the nested adapter's expandStatus and writes it back to the model, so the state survives
 * rebinding. The outer listener is copied into each holder when the holder is created, so set it
 * before the list is first laid out.
 */
package com.yt.mall.shop.wdgoods

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yt.custom.view.IconTextView
import com.yt.mall.shop.R
import com.yt.mall.shop.wdgoods.model.ElementTO
import com.yt.mall.shop.wdgoods.model.FilterModelTo

class WdGoodsFilterAdapter : RecyclerView.Adapter<WdGoodsFilterAdapter.ViewHolder>() {
    var datas: MutableList<FilterModelTo> = mutableListOf()
    private var itemCheckedListener: FilterItemAdapter.ItemCheckedListener? = null
    fun setItemCheckedListener(listener: FilterItemAdapter.ItemCheckedListener?) { itemCheckedListener = listener }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.recy_item_wd_goods_filter, parent, false)).apply {
            // Copied only at creation, so later calls to setItemCheckedListener do not reach
            // holders that already exist.
            itemCheckedListener = this@WdGoodsFilterAdapter.itemCheckedListener
        }
    }

    override fun getItemCount(): Int = datas.count()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val filterModel = datas[position]
        holder.onBindData(filterModel)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        var itemCheckedListener: FilterItemAdapter.ItemCheckedListener? = null

        /**
         * The group currently bound to this row. It is null until the first onBindData, and until
         * then the ?.apply blocks below do nothing.
         */
        var firstModelTo: FilterModelTo? = null

        /**
         * Each holder owns one nested adapter for its whole life and refills it on every bind.
         */
        var adapter: FilterItemAdapter = FilterItemAdapter()

        init {

            adapter.setItemCheckedListener(object : FilterItemAdapter.ItemCheckedListener {
                override fun selected(elementModel: ElementTO?) {
                    firstModelTo?.apply {
                        // The group counts as selected only while its nested adapter reports at
                        // least one selected radio item; with zero, isSelected goes back to false.
                        isSelected = adapter.selectedRadioItems.count() > 0
                    }
                    itemCheckedListener?.selected(elementModel)
                    adapter.notifyDataSetChanged()
                }
            })
            itemView.findViewById<RecyclerView>(R.id.itemRv).adapter = adapter
            itemView.findViewById<IconTextView>(R.id.toggleArrow).setOnClickListener {
                // A null expandStatus marks a group that cannot collapse, so clicks on the arrow
                // are ignored.
                if (adapter.expandStatus != null) {
                    adapter.expandStatus = !adapter.expandStatus!!
                    firstModelTo?.apply {
                        // Stored on the model so that a recycled row, once rebound, shows the same
                        // expanded or collapsed state.
                        expandStatus = adapter.expandStatus
                    }
                    itemView.findViewById<IconTextView>(R.id.toggleArrow).text = if (adapter.expandStatus == true) itemView.context.getString(R.string.wd_arrow_up) else itemView.context.getString(R.string.wd_arrow_down)
                    adapter.notifyDataSetChanged()
                }
            }
        }

        fun onBindData(firstModelTo: FilterModelTo) {
            this.firstModelTo = firstModelTo
            itemView.findViewById<TextView>(R.id.itemName).text = firstModelTo.modelName
            // Cleared before refilling so a recycled row does not keep the previous group's
            // elements.
            adapter.elementTOs.clear()
            firstModelTo.elementTOS?.apply {
                adapter.elementTOs.addAll(this)
            }
            // Any itemType other than CHECKBOX's ordinal, null included, falls back to RADIO.
            adapter.itemType = (if (firstModelTo.itemType == FilterItemAdapter.TYPE.CHECKBOX.ordinal) FilterItemAdapter.TYPE.CHECKBOX else FilterItemAdapter.TYPE.RADIO)
            adapter.expandStatus = firstModelTo.expandStatus
            // The toggle arrow is only shown when more than three elements can be collapsed
            if (firstModelTo.expandStatus != null && adapter.elementTOs.count() > 3) {
                itemView.findViewById<IconTextView>(R.id.toggleArrow).visibility = View.VISIBLE
                itemView.findViewById<IconTextView>(R.id.toggleArrow).text = if (adapter.expandStatus == true) itemView.context.getString(R.string.wd_arrow_up) else itemView.context.getString(R.string.wd_arrow_down)
            } else {
                itemView.findViewById<IconTextView>(R.id.toggleArrow).visibility = View.GONE
            }

            // Refreshes the nested list after its elements, type and expand state have all been
            // replaced.
            adapter.notifyDataSetChanged()
        }
    }

}
