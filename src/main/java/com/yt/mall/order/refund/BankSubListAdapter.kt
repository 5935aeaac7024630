/*
 * Shows one row per branch with its name and reports row taps. setItems replaces the whole list
 * and redraws. Each holder keeps the item it last bound, so the click handler installed once per
 * holder reports whatever row it currently shows.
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

class BankSubListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter's own list: setItems copies entries in rather than keeping the caller's list.
     */
    private val mItems = mutableListOf<BankInfo.BankSubInfo>()

    fun setItems(items: List<BankInfo.BankSubInfo>?) {
        mItems.clear()
        // A null or empty input just clears the list, leaving no rows.
        if (!items.isNullOrEmpty()) {
            mItems.addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.order_item_bank, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount() = mItems.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // The ViewHolder check always passes, because onCreateViewHolder creates no other
            // holder type.
            holder.setItem(mItems[position])
        }
    }

    /**
     * While this is null, row taps are ignored.
     */
    private var mListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mListener = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mItem: BankInfo.BankSubInfo? = null

        init {
            // Reads mItem at click time, so a recycled holder reports the item it currently shows.
            itemView.setOnClickListener {
                PluginAgent.onClick(it)
                mListener?.onClick(mItem)
            }
        }

        fun setItem(item: BankInfo.BankSubInfo?) {
            this.mItem = item
            itemView.findViewById<TextView>(R.id.vTvBankName).text = this.mItem?.text
        }
    }

    interface OnItemClickListener {
        fun onClick(item: BankInfo.BankSubInfo?)
    }
}
