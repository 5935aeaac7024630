/*
 * Shows BankInfo entries as rows that display only the bank name, and reports a tapped entry to
 * one optional listener. setItems replaces the whole list and redraws it. Each ViewHolder
 * remembers the entry it was last bound to, so its click handler is installed once and still
 * reports the current row.
 */
package com.yt.mall.order.refund

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.order.R
import com.yt.mall.order.model.BankInfo

class BankListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mItems: MutableList<BankInfo> = mutableListOf()

    /**
     * Null or empty input leaves the adapter empty rather than keeping the old rows. A non-empty
     * list is added into mItems, so later changes to the caller's list do not show until setItems
     * is called again.
     */
    fun setItems(items: List<BankInfo?>?) {
        mItems.clear()
        if (!items.isNullOrEmpty()) {
            mItems.addAll(items as Collection<BankInfo>)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(
                                R.layout.order_item_bank, parent,
                                false
                        )
        )
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.setItem(mItems[position])
        }
    }

    private var mListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mListener = listener
    }

    interface OnItemClickListener {
        fun onClick(item: BankInfo?)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mItem: BankInfo? = null

        init {
            // mItem and mListener are read when the click happens. A recycled holder therefore
            // reports its newest item, and a listener set after binding still receives clicks.
            itemView.setOnClickListener {
                PluginAgent.onClick(it)
                mListener?.onClick(mItem)
            }
        }

        fun setItem(item: BankInfo?) {
            mItem = item
            val vTvBankName = itemView.findViewById<TextView>(R.id.vTvBankName)
            vTvBankName.text = mItem?.bankName
        }
    }
}
