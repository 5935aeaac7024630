/*
 * Lists TradeOpRecord entries in a RecyclerView, showing each record's pay number, date, type text
 * and amount, with a smaller gray currency sign. setItems replaces the list, addItems appends a
 * page to it, and both redraw every row. Each holder keeps the record it shows, so a tap hands
 * that record to the listener, and the divider under the last row is hidden.
 */
package com.zalrerio.whitestrip.freeze

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.whitestrip.R
import com.zalrerio.whitestrip.freeze.entity.TradeOpRecord
import com.yt.mall.AppCoreRuntime
import com.yt.util.DensityUtil
import com.yt.utils.ResourceUtil

class FreezeQuotaBillAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mOnItemClickListener: OnItemClickListener? = null

    var mItems: List<TradeOpRecord>? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    fun setItems(items: List<TradeOpRecord>?) {
        mItems = items
        notifyDataSetChanged()
    }

    /**
     * While no list is held, the given list is kept as is. Later pages are added into that same
     * list, so the first list passed here or to setItems must be a MutableList or the cast throws.
     * A null page only triggers a redraw.
     */
    fun addItems(items: List<TradeOpRecord>?) {
        if (mItems == null) {
            mItems = items
        } else {
            if (null != items) {
                (mItems as MutableList<TradeOpRecord>).addAll(items)
            }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_record_in_freeze_quota, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // onCreateViewHolder only ever returns ItemViewHolder, so this check always holds. The
        // position is still checked against the current size.
        if (holder is ItemViewHolder) {
            val size = mItems?.size ?: 0
            if (null != mItems && position < size) {
                // isLast is true only for the final position. For example, with 5 items only
                // position 4 hides its divider.
                holder.setItem(mItems!![position], position == size - 1)
            }
        }
    }

    override fun getItemCount(): Int {
        return if (null == mItems) {
            0
        } else mItems!!.size
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var mItem: TradeOpRecord? = null
            private set

        private var vItem: View? = null

        private var diverView: View? = null

        private var vTvName: TextView? = null

        private var vTvTime: TextView? = null

        private var vTvMoney: TextView? = null

        private var vTvRefund: TextView? = null

        init {
            initView()
        }

        private fun initView() {
            vItem = itemView.findViewById(R.id.view_item)
            vTvMoney = itemView.findViewById(R.id.tv_money)
            vTvName = itemView.findViewById(R.id.tv_product_name)
            vTvTime = itemView.findViewById(R.id.tv_time)
            vTvRefund = itemView.findViewById(R.id.tv_refund)
            diverView = itemView.findViewById(R.id.divider)

            // mItem is read at tap time, so the listener gets the record from the latest bind.
            vItem?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    PluginAgent.onClick(v)
                    mOnItemClickListener?.onItemClick(mItem)
                }
            })
        }

        fun setItem(item: TradeOpRecord?, isLast: Boolean) {
            this.mItem = item
            render(isLast)
        }

        private fun render(isLast: Boolean) {
            // A null record leaves the previous texts in place.
            if (null != mItem) {

                vTvName?.text = mItem?.billPayNo
                vTvTime?.text = mItem?.useDate
                vTvRefund?.text = mItem?.balanceDetailTypeDesc
                // The sign is the first character, so the spans over 0 to 1 shrink it to 11dp and
                // color it gray. For example, useAmount "12.50" gives "¥12.50" with only "¥"
                // styled. A null useAmount gives "¥null".
                val money = "¥" + mItem?.useAmount
                val moneySpan = SpannableString(money)
                moneySpan.setSpan(AbsoluteSizeSpan(DensityUtil.dp2px(AppCoreRuntime.context, 11f)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                moneySpan.setSpan(ForegroundColorSpan(ResourceUtil.getColor(R.color.gray_666666)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                vTvMoney?.text = moneySpan
                // INVISIBLE hides the divider but keeps its space in the layout.
                diverView?.visibility = if (isLast) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(record: TradeOpRecord?)
    }
}
