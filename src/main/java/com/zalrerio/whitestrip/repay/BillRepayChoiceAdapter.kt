/*
 * Shows a selectable list of bill detail rows, each with a selection icon, name, time, amount and
 * an optional overdue note. The owner supplies rows through setItems and a listener through
 * setOnItemClickListener. A row tap flips that item's own selection with selectClick, redraws only
 * that row, then calls the listener with no arguments, so selection lives on the item objects
 * themselves.
 */
package com.zalrerio.whitestrip.repay

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalrerio.whitestrip.R
import com.zalrerio.whitestrip.entity.BillRepayData
import com.yt.custom.view.IconTextView
import com.yt.mall.AppCoreRuntime
import com.yt.util.DensityUtil
import com.yt.utils.ResourceUtil

class BillRepayChoiceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick()
    }

    /**
     * Stays null until set; while null, row taps do nothing, not even toggle selection.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mOnItemClickListener = listener
    }

    /**
     * Holds the caller's list by reference; taps change the selection of these same item objects.
     */
    private var mItems: List<BillRepayData.DetailTo>? = null

    fun setItems(items: List<BillRepayData.DetailTo>) {
        this.mItems = items
        // Redraws every row, since no changed range is known.
        notifyDataSetChanged()
    }

    /**
     * Caches the row's views and its bound item so the click handler and render share them.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private fun initView() {
            vItvSelect = itemView.findViewById<IconTextView>(R.id.tv_select_icon)
            vTvMoney = itemView.findViewById<TextView>(R.id.tv_money)
            vTvName = itemView.findViewById<TextView>(R.id.tv_product_name)
            vTvTime = itemView.findViewById<TextView>(R.id.tv_time)
            vTvOverdue = itemView.findViewById<TextView>(R.id.tv_overdue)
            itemView.setOnClickListener {
                // Toggle the item's selection, redraw it and notify the listener
                if (mItem != null && mOnItemClickListener != null) {
                    mItem?.selectClick()
                    render()
                    mOnItemClickListener?.onItemClick()
                }
            }
        }

        fun setItem(item: BillRepayData.DetailTo) {
            mItem = item
            render()
        }

        fun render() {
            if (mItem == null) return
            // A null selection flag counts as unselected, which shows the circle icon in gray.
            val isSelected = mItem?.isSelected ?: false
            vItvSelect?.text = ResourceUtil.getString(if (isSelected) R.string.strip_check_select else R.string.strip_check_circle)
            vItvSelect?.setTextColor(ResourceUtil.getColor(if (isSelected) R.color.red_main else R.color.gray_a8a8a8))
            vTvName?.setText(mItem?.itemName)
            vTvTime?.setText(mItem?.userDateDesc)
            try {
                // Shown only when overdue is true; null or false hides it, yet the text below is
                // still built.
                vTvOverdue?.setVisibility(if (mItem?.overdue ?: false) View.VISIBLE else View.GONE)
                val overdueDesc: SpannableStringBuilder? = SpannableStringBuilder()
                overdueDesc?.append("(逾期")
                val sp: SpannableString? = SpannableString(mItem?.overdueDay)
                sp?.setSpan(ForegroundColorSpan(ResourceUtil.getColor(R.color.red_fa3246)), 0, sp.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                overdueDesc?.append(sp)
                overdueDesc?.append("天，含违约金")

                // For example, overdueDay "3" and overdueInterestYuan "5.00" give
                // "(逾期3天，含违约金￥5.00)" with "3" and "￥5.00" in red.
                val interestSp = SpannableString("\uFFE5${mItem?.overdueInterestYuan}")
                interestSp.setSpan(ForegroundColorSpan(ResourceUtil.getColor(R.color.red_fa3246)), 0, interestSp.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                overdueDesc?.append(interestSp)
                overdueDesc?.append(")")
                vTvOverdue?.setText(overdueDesc)
            } catch (e: Exception) {
                // Any failure while building the overdue note hides the line rather than leaving
                // it half filled.
                vTvOverdue?.setVisibility(View.GONE)
            }

            val curr = "\u00A5${mItem?.useAmountYuan}"
            val sp: SpannableString? = SpannableString(curr)
            // Span 0..1 covers only the currency sign: "12.50" becomes "¥12.50" with just "¥" at
            // 11dp and gray, the digits keeping the view's style.
            sp!!.setSpan(AbsoluteSizeSpan(DensityUtil.dp2px(AppCoreRuntime.context, 11f)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sp.setSpan(ForegroundColorSpan(ResourceUtil.getColor(R.color.gray_666666)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            vTvMoney?.setText(sp)
        }

        /**
         * Set by setItem and read by the click listener, so a recycled holder acts on its latest
         * bound item.
         */
        var mItem: BillRepayData.DetailTo? = null
        private var vItvSelect: IconTextView? = null
        private var vTvMoney: TextView? = null
        private var vTvName: TextView? = null
        private var vTvTime: TextView? = null
        private var vTvOverdue: TextView? = null

        init {
            // Must stay below the property declarations: Kotlin runs initializers in textual
            // order, so if placed earlier, the null initializers would wipe out the views found
            // here.
            initView()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemViewHolder -> mItems?.let { (holder as ItemViewHolder).setItem(it.get(position)) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vHolder: RecyclerView.ViewHolder
        val mInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself.
        val mView = mInflater.inflate(R.layout.item_bill_repay, parent, false)
        vHolder = ItemViewHolder(mView)
        return vHolder
    }

    override fun getItemCount(): Int {
        // A null list counts as empty until setItems is first called.
        return if (mItems == null) 0 else mItems?.size ?: 0
    }
}
