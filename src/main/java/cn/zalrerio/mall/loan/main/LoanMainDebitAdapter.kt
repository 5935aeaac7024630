/*
 * Shows a RecyclerView list that mixes debit entries with at most one daily-repayment entry, which
 * always comes last. getItemViewType picks a view type from the runtime class of each entry,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the entry back to
 * that class. Both holders send clicks to the one listener held by the adapter and pass the bound
 * item as Any?, so the receiver must check its type. setItems replaces the whole list each time.
 */
package cn.zalrerio.mall.loan.main

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.mall.loan.ModuleConstants
import cn.zalrerio.mall.loan.R
import cn.zalrerio.mall.loan.model.LoanMainData
import cn.zalrerio.ui.widget.roundwidget.YTRoundRelativeLayout

import com.zalrerio.codeless.agent.PluginAgent
import com.yt.utils.ResourceUtil

class LoanMainDebitAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TYPE_ITEM_DAILY_REPAY = 1
    private var TYPE_ITEM_DEBIT: Int = 0

    /**
     * Typed Any so both entry kinds share one list; setItems adds only MainDebitType and
     * DailyRepayment, which the casts in onBindViewHolder rely on.
     */
    private val mItems = mutableListOf<Any>()
    var mListener: OnItemClickListener? = null

    fun setItems(
        items: List<LoanMainData.MainDebitType>?,
        dailyRepayment: LoanMainData.DailyRepayment?
    ) {
        // A null or empty items list with a non-null dailyRepayment leaves just one row; if both
        // are null the list ends up empty.
        mItems.clear()
        if (!items.isNullOrEmpty()) {
            mItems.addAll(items)
        }

        if (dailyRepayment != null) {
            mItems.add(dailyRepayment)
        }
        // No diffing is done, so every visible row is rebound after each call.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        val item = mItems[position]
        return if (item is LoanMainData.DailyRepayment) TYPE_ITEM_DAILY_REPAY else TYPE_ITEM_DEBIT
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_ITEM_DAILY_REPAY) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.loan_main_daily_repayment, parent, false)
            return DailyRepayVH(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.loan_main_item_debit, parent, false)
            return DebitVH(view)
        }
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder class follows from the view type chosen for the same position, so each cast
        // below matches the entry stored there.
        if (holder is DailyRepayVH) {
            val item = mItems[position] as LoanMainData.DailyRepayment
            holder.setItem(item)
        } else {
            val item = mItems[position] as LoanMainData.MainDebitType
            (holder as DebitVH).setItem(item)
        }
    }

    /**
     * Declared inner so the click handler reads the adapter's current mListener when clicked,
     * which means a listener set after the holder exists still receives clicks.
     */
    inner class DailyRepayVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var mItem: LoanMainData.DailyRepayment? = null

        init {
            itemView.setOnClickListener { v ->
                PluginAgent.onClick(v)
                // If the holder was bound with null, the listener receives null.
                mListener?.onItemClick(mItem)
            }
        }

        fun setItem(item: LoanMainData.DailyRepayment?) {
            mItem = item
            // A null item leaves the label from the holder's earlier binding in place.
            item?.let {
                itemView.findViewById<TextView>(R.id.vTvLabel).text = it.label
            }
        }
    }

    inner class DebitVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var mItem: LoanMainData.MainDebitType? = null
        private val mNumberDefaultBg = itemView.findViewById<LinearLayout>(R.id.vLayoutNumber).background

        init {
            itemView.setOnClickListener { v ->
                PluginAgent.onClick(v)
                mListener?.onItemClick(mItem)
            }
        }

        /**
         * Holders are recycled, so the amount and remind colours, the card background and the number
         * background are reset first. The status branch then overrides them. Statuses other than 2,
         * 3 and 4 keep these defaults.
         */
        fun setItem(item: LoanMainData.MainDebitType?) {
            mItem = item
            item?.let {
                itemView.findViewById<TextView>(R.id.vTvTitle).text = it.title
                itemView.findViewById<TextView>(R.id.vTvAmount).text = it.moneyAmountStr
                itemView.findViewById<TextView>(R.id.vTvAmount).setTextColor(Color.parseColor("#666666"))
                itemView.findViewById<TextView>(R.id.vTvRemind).text = it.remind
                itemView.findViewById<TextView>(R.id.vTvEndDate).text = it.lastDate
                // The end date and the remind text are hidden when they are null or empty, so a
                // recycled row shows no stale value.
                itemView.findViewById<TextView>(R.id.vTvEndDate).visibility =
                    if (it.lastDate.isNullOrEmpty()) View.GONE else View.VISIBLE
                itemView.findViewById<TextView>(R.id.vTvRemind).visibility =
                    if (it.remind.isNullOrEmpty()) View.GONE else View.VISIBLE

                // Reset to plain white because the OVERDUE branch swaps the card background for a
                // drawable.
                itemView.findViewById<YTRoundRelativeLayout>(R.id.vItemView)
                    .setYtBackgroundColor(ResourceUtil.getColor(R.color.pure_white))
                itemView.findViewById<TextView>(R.id.vTvRemind).setTextColor(Color.parseColor("#666666"))
                itemView.findViewById<LinearLayout>(R.id.vLayoutNumber).background = mNumberDefaultBg
                when (it.status) {
                    ModuleConstants.Status.REPAYMENT -> {
                        itemView.findViewById<LinearLayout>(R.id.vLayoutNumber)
                            .setBackgroundResource(R.drawable.loan_main_debit_bg_gray)
                    }
                    ModuleConstants.Status.GRACE -> {
                        itemView.findViewById<TextView>(R.id.vTvRemind).setTextColor(Color.parseColor("#FF6600"))
                        itemView.findViewById<LinearLayout>(R.id.vLayoutNumber)
                            .setBackgroundResource(R.drawable.loan_main_debit_bg_yellow)
                    }
                    ModuleConstants.Status.OVERDUE -> {
                        itemView.findViewById<TextView>(R.id.vTvAmount).setTextColor(Color.parseColor("#FA3246"))
                        itemView.findViewById<TextView>(R.id.vTvRemind).setTextColor(Color.parseColor("#FA3246"))
                        itemView.findViewById<LinearLayout>(R.id.vLayoutNumber)
                            .setBackgroundResource(R.drawable.loan_main_debit_bg_red)
                        // This runs after the white reset above, so overdue rows get the overdue
                        // card background for this binding.
                        itemView.findViewById<YTRoundRelativeLayout>(R.id.vItemView)
                            .setBackgroundResource(R.drawable.loan_main_item_overdue_bg)
                    }
                }
            }
        }
    }

    /**
     * Does the same as assigning mListener directly. Null turns off click callbacks for both
     * holder types.
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mListener = listener
    }

    interface OnItemClickListener {
        /**
         * item is a LoanMainData.MainDebitType, a LoanMainData.DailyRepayment or null, depending
         * on which row was clicked.
         */
        fun onItemClick(item: Any?)
    }
}
