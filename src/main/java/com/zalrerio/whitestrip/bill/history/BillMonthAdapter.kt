/*
 * Shows a list of BillYear.BillMonth rows in a RecyclerView, each bound to a YTListItem with the
 * month, the repay status text and the amount. setItems replaces the list and redraws every row,
 * and a tap on a row passes that row's month to the listener set through setOnItemClickListener.
 */
package com.zalrerio.whitestrip.bill.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.ui.widget.YTListItem
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.whitestrip.R
import com.zalrerio.whitestrip.entity.BillYear

class BillMonthAdapter : RecyclerView.Adapter<BillMonthAdapter.MonthItem>() {

    private var mItems: List<BillYear.BillMonth>? = null

    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * The list is kept by reference, and a null list shows zero rows.
     */
    fun setItems(items: List<BillYear.BillMonth>?) {
        mItems = items
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.mOnItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthItem {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bill_history_month, parent, false)
        return MonthItem(view)
    }

    override fun onBindViewHolder(holder: MonthItem, position: Int) {
        // mItems cannot be null here for any position that exists, since getItemCount returns 0
        // for a null list.
        holder.setItem(mItems?.get(position))
    }

    override fun getItemCount(): Int {
        return mItems?.size ?: 0
    }

    inner class MonthItem(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var vItem: YTListItem? = null

        var mItem: BillYear.BillMonth? = null

        /**
         * The click handler is set once per holder and reads mItem and mOnItemClickListener at tap
         * time, so after a rebind it reports the month now shown, to the listener set most
         * recently.
         */
        init {
            vItem = itemView.findViewById(R.id.view_item)
            vItem?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    PluginAgent.onClick(v)
                    mOnItemClickListener?.itemClick(mItem)
                }
            })
        }

        /**
         * A null item leaves the texts of the last item bound to this holder on screen.
         */
        fun setItem(item: BillYear.BillMonth?) {
            mItem = item
            if (null != mItem) {
                vItem?.setLeftTextView1(item?.hiBillMonth)
                vItem?.setLeftTextView2(item?.billRepayStatusDesc)
                vItem?.setRightText(item?.billAmount)
            }
        }
    }

    interface OnItemClickListener {

        fun itemClick(item: BillYear.BillMonth?)
    }

}
