/*
 * Shows a list of debits and switches every row between two modes, chosen by isOptional. setItems
 * copies the given list into mItems and redraws the list. onBindViewHolder hands the item at each
 * position to a ViewHolder, which keeps it for its click handler and fills the row's views. In
 * optional mode rows show a tick icon and clicks go to the registered listener; otherwise rows
 * show an arrow and clicks open the debit detail page.
 */
package cn.zalrerio.mall.finance.repay

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.mall.finance.R
import cn.zalrerio.mall.finance.detail.DebitDetailActivity
import cn.zalrerio.mall.finance.model.Debit
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.custom.view.IconTextView

class RepayListAdapter : RecyclerView.Adapter<RepayListAdapter.ViewHolder>() {

    /**
     * Backing list read by getItemCount and onBindViewHolder; setItems refills it in place and
     * notifies the adapter.
     */
    var mItems: MutableList<Debit> = ArrayList()

    // 是否可选
    internal var isOptional = false
        set(value) {
            field = value
            // Every row reads this flag for icon visibility and click routing, so all rows are
            // redrawn when it changes.
            notifyDataSetChanged()
        }

    private var mOnItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(item: Debit?)
    }

    /**
     * Copies the passed list rather than keeping it, so later changes to the caller's list do not
     * reach the adapter; null or empty input leaves the adapter empty.
     */
    fun setItems(items: List<Debit>?) {
        mItems.clear()
        if (items != null && items.isNotEmpty()) {
            mItems.addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val renderView: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.finance_item_repayment_debit, parent, false)
        return ViewHolder(renderView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setItem(mItems[position])
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var mItem: Debit? = null

        init {
            itemView.setOnClickListener { v ->
                PluginAgent.onClick(v)
                // The mode is read when the click happens, so a change of the flag also changes
                // where clicks go.
                if (isOptional) {
                    mOnItemClickListener?.onItemClick(mItem)
                } else {
                    DebitDetailActivity.startActivity(v.context, mItem?.debitId)
                }
            }
        }

        fun setItem(item: Debit?) {
            mItem = item
            render()
        }

        private fun render() {
            mItem?.run {
                itemView.findViewById<TextView>(R.id.vTvAmount).text = amountStr
                itemView.findViewById<TextView>(R.id.vTvProduct).text = productName
                itemView.findViewById<TextView>(R.id.vTvOrderTime).text = orderTime
                itemView.findViewById<TextView>(R.id.vTvLender).text = repaymentMechanism
                itemView.findViewById<TextView>(R.id.vTvLastDate).text = repaymentTime

                itemView.findViewById<IconTextView>(R.id.vItvSelect).isSelected = isSelected()

                itemView.findViewById<IconTextView>(R.id.vItvSelect).setText(
                        if (isSelected()) R.string.finance_icon_ticked else R.string.finance_icon_un_tick)
                itemView.findViewById<IconTextView>(R.id.vItvSelect).visibility = if (isOptional) View.VISIBLE else View.GONE

                itemView.findViewById<IconTextView>(R.id.vArrowRight).visibility = if (isOptional) View.GONE else View.VISIBLE
            }
        }
    }
}
