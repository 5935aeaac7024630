/*
 * Shows a list of BillType options as a single-choice list in a RecyclerView, drawing the checked
 * one in a highlight colour. The isChecked flag on each BillType holds the selection. A tap calls
 * resetCheckStatus to move the check to the tapped position, redraws all rows, and then passes
 * that BillType to the listener.
 */
package com.yt.mall.wallet.bill.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.wallet.R
import com.yt.mall.wallet.model.BillType

class BillTypeAdapter : RecyclerView.Adapter<BillTypeAdapter.ViewHolder>() {

    private var mList: MutableList<BillType>? = null

    /**
     * The list is kept by reference, so resetCheckStatus changes the isChecked flags on the
     * caller's own BillType objects. Passing null empties the adapter.
     */
    fun setData(list: MutableList<BillType>?) {
        mList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.wallet_item_bill_type, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = mList?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (mList != null) {
            val type = mList!![position] ?: return

            holder.tvItem.text = type.v

            // Both branches set a colour, so a recycled row does not keep a stale highlight.
            if (type.isChecked) {
                holder.tvItem.setTextColor(Color.parseColor("#FA3246"))
            } else {
                holder.tvItem.setTextColor(Color.parseColor("#333333"))
            }

            // position is the value captured at bind time, and the full redraw after each tap
            // rebinds every row with new handlers. Flags are reset before the redraw so the new
            // highlight shows, and the listener receives a type that is already checked.
            holder.itemView.setOnClickListener {
                PluginAgent.onClick(it)
                resetCheckStatus(position)
                notifyDataSetChanged()
                mListener?.onItemClick(type)
            }
        }
    }

    /**
     * Clears every flag and then sets only the one at position, so at most one item is checked.
     * With a null list it does nothing, and an out-of-range position throws after the flags have
     * already been cleared.
     */
    fun resetCheckStatus(position: Int) {
        if (mList != null) {
            for (type in mList!!) {
                type.isChecked = false
            }

            val type = mList!![position]

            if (type != null) {
                type.isChecked = true
            }
        }
    }

    private var mListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(bill: BillType?)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvItem: TextView = itemView.findViewById(R.id.walletTvItem)
    }
}
