/*
 * Binds repayment records to list rows for the records screen. The adapter keeps its own list,
 * which setItems replaces for a first page and addItems extends for later pages. Each row's holder
 * looks up its TextViews once and then copies a record's display strings into them when bound.
 */
package com.zalrerio.whitestrip.repay.record

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalrerio.whitestrip.R
import com.zalrerio.whitestrip.entity.RepaymentRecord

class RepaymentRecordAdapter : RecyclerView.Adapter<RepaymentRecordAdapter.HistoryItem>() {
    private val mItems = mutableListOf<RepaymentRecord>()

    /**
     * This replaces the whole list, and a null or empty argument leaves it empty.
     */
    fun setItems(items: MutableList<RepaymentRecord>?) {
        mItems.clear()
        if (!items.isNullOrEmpty()) {
            mItems.addAll(items)
        }
        notifyDataSetChanged()
    }

    /**
     * This appends to the list, but notifyDataSetChanged still rebinds every visible row, not just
     * the new ones.
     */
    fun addItems(items: MutableList<RepaymentRecord>?) {
        if (!items.isNullOrEmpty()) {
            mItems.addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryItem {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_repayment_record, parent, false)
        return HistoryItem(view)
    }

    override fun onBindViewHolder(holder: HistoryItem, position: Int) {
        // Position indexes mItems directly, which holds because getItemCount reports mItems.size.
        holder.setItem(mItems[position])
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    /**
     * The view lookups run once in init. The safe calls in setItem skip any view the layout does
     * not contain.
     */
    inner class HistoryItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var vTvAmount: TextView? = null
        private var vTvDate: TextView? = null
        private var vTvMonth: TextView? = null
        private var vTvPaymentChannel: TextView? = null
        private var vViewOrderNum: View? = null
        private var vTvOrderNum: TextView? = null
        private var vViewPaymentNum: View? = null
        private var vTvPaymentNum: TextView? = null
        private var mItem: RepaymentRecord? = null
        fun setItem(item: RepaymentRecord?) {
            mItem = item
            // A null item leaves the recycled row showing the texts of whatever record it held
            // before.
            if(item == null) {
                return
            }
            vTvAmount?.text = item.repayAmount
            vTvDate?.text = item.repayDate
            vTvMonth?.text = item.billMonth
            vTvPaymentChannel?.text = item.payChannel
            vTvOrderNum?.text = item.orderNum
            vTvPaymentNum?.text = item.paySerialNo
        }

        init {
            this.vTvAmount = itemView.findViewById(R.id.tv_amount)
            this.vTvDate = itemView.findViewById(R.id.tv_date)
            this.vTvMonth = itemView.findViewById(R.id.tv_billing_month)
            this.vTvPaymentChannel = itemView.findViewById(R.id.tv_payment_channel)
            this.vViewOrderNum = itemView.findViewById(R.id.view_order_number)
            this.vTvOrderNum = itemView.findViewById(R.id.tv_order_number)
            this.vViewPaymentNum = itemView.findViewById(R.id.view_payment_number)
            this.vTvPaymentNum = itemView.findViewById(R.id.tv_payment_number)
        }
    }
}
