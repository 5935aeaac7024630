/*
 * Binds a list of BillItem records into bill rows of a RecyclerView, styling each row by its
 * position, status and TradeType. Callers pass a list to setData, which replaces the current one
 * and redraws every row. onCreateViewHolder inflates the row and stores its Context, which
 * onBindViewHolder then uses for dp conversions. Each bind sets the row's background, margin,
 * texts, colours and icon, and attaches a click handler that sends the item's recordId to the
 * listener set through setOnItemClickListener.
 */
package com.yt.mall.wallet.bill.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.custom.view.IconTextView
import com.yt.mall.wallet.R
import com.yt.mall.wallet.TradeStatus
import com.yt.mall.wallet.TradeType
import com.yt.mall.wallet.model.BillItem
import com.yt.util.DensityUtil

class BillAdapter : RecyclerView.Adapter<BillAdapter.ViewHolder>() {

    /**
     * Set by the first onCreateViewHolder call, so it stays null until a row has been created. The
     * dp conversions in onBindViewHolder read it.
     */
    private var mContext: Context? = null
    /**
     * Null until setData is called, and getItemCount reports that as zero rows.
     */
    private var mLists: List<BillItem>? = null
    private var mListener: OnItemClickListener? = null

    /**
     * Every call redraws all rows, because notifyDataSetChanged gives no hint of which items
     * changed.
     */
    fun setData(list: List<BillItem>) {
        mLists = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.wallet_item_bill, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = mLists?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Rows are recycled, so the margin is first reset to zero. Without this, a view that once
        // served as the last row would keep its 20dp gap at another position.
        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        layoutParams.bottomMargin = DensityUtil.dp2px(mContext, 0F)

        // With one item, position 0 is also itemCount - 1, but the first branch wins, so that row
        // gets the top shape and no bottom margin. With three items, position 2 gets the bottom
        // shape and the 20dp margin, and position 1 gets plain white.
        when (position) {
            0 -> {
                holder.itemView.setBackgroundResource(R.drawable.wallet_shape_bill_top)
            }
            itemCount - 1 -> {
                layoutParams.bottomMargin = DensityUtil.dp2px(mContext, 20F)
                holder.itemView.setBackgroundResource(R.drawable.wallet_shape_bill_bottom)
            }
            else -> {
                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"))
            }
        }

        if (mLists != null) {
            val billItem = mLists!![position] ?: return
            holder.tvAmount.text = billItem.transactionAmount
            holder.tvDate.text = billItem.transactionTime


            // Visibility is set in both branches, so a recycled row never keeps the state of the
            // item it showed before.
            if (TextUtils.isEmpty(billItem.orderInfo)) {
                holder.tvOrderInfo.visibility = View.GONE
            } else {
                holder.tvOrderInfo.visibility = View.VISIBLE
                holder.tvOrderInfo.text = billItem.orderInfo
            }

            // Any status other than SUCCESS greys the amount and shows statusStr. Successful rows
            // hide the status and colour the amount red for recharges and dark for every other
            // type.
            if (billItem.status != TradeStatus.SUCCESS) {
                holder.tvAmount.setTextColor(Color.parseColor("#B0B0B0"))
                holder.tvStatus.visibility = View.VISIBLE
                holder.tvStatus.text = billItem.statusStr
            } else {
                holder.tvStatus.visibility = View.GONE
                if (billItem.type == TradeType.RECHARGE) {
                    holder.tvAmount.setTextColor(Color.parseColor("#FA3246"))
                } else {
                    holder.tvAmount.setTextColor(Color.parseColor("#333333"))
                }
            }

            // These defaults stay for any type not matched below: the label and icon remain null
            // and the icon keeps the default colour. Only RECHARGE and REFUND change the colour,
            // and RECHARGE and INCOME share the same glyph.
            var type: String? = null
            var usedIconColor = "#F5A623"
            var icon: String? = null
            when (billItem.type) {
                TradeType.RECHARGE -> {
                    type = "充值"
                    icon = "\ue75d"
                    usedIconColor = "#39A900"
                }
                TradeType.WITHDRAW -> {
                    type = "提现"
                    icon = "\ue761"
                }
                TradeType.PAY -> {
                    type = "购买"
                    icon = "\ue75e"
                }
                TradeType.REPAYMENT -> {
                    type = "还款"
                    icon = "\ue760"
                }
                TradeType.REFUND -> {
                    type = "退款"
                    icon = "\ue75f"
                    usedIconColor = "#FF370C"
                }
                TradeType.INCOME -> {
                    type = "收益"
                    icon = "\ue75d"
                }
            }

            holder.ivIcon.setTextColor(Color.parseColor(usedIconColor))
            holder.ivIcon.text = icon
            holder.tvType.text = type

            // The listener is read when the click happens, so one set after binding is still used.
            // With no listener set, the click only reaches PluginAgent.
            holder.itemView.setOnClickListener {
                PluginAgent.onClick(it)
                mListener?.onItemClick(billItem.recordId)
            }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(billId: Int)
    }


    /**
     * Looks up all six child views once per inflated row, so binds do not repeat findViewById.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: IconTextView = itemView.findViewById(R.id.wallte_item_bill_icon)
        val tvType: TextView = itemView.findViewById(R.id.wallte_item_bill_type)
        val tvDate: TextView = itemView.findViewById(R.id.wallte_item_bill_time)
        val tvAmount: TextView = itemView.findViewById(R.id.wallte_item_bill_amount)
        val tvStatus: TextView = itemView.findViewById(R.id.wallte_item_bill_status)
        val tvOrderInfo: TextView = itemView.findViewById(R.id.wallte_item_bill_orderinfo)
    }
}
