/*
 * Shows a list of Debit records in a RecyclerView, one inflated row per record, and reports row
 * taps to a single registered listener. setItems replaces the backing list, and isCheckable
 * switches every row between a selection icon and a right arrow; both trigger a full rebind. Each
 * ViewHolder keeps the Debit it last rendered so its click handler can pass that record to the
 * listener.
 */
package cn.zalrerio.mall.loan.repay

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.mall.loan.R
import cn.zalrerio.mall.loan.model.Debit
import com.zalrerio.codeless.agent.PluginAgent
import kotlinx.android.synthetic.main.loan_item_repay_list_debit.view.*

class LoanRepayListAdapter : RecyclerView.Adapter<LoanRepayListAdapter.ViewHolder>() {

    var mItems: MutableList<Debit> = ArrayList()
    // Each assignment redraws all rows, because render reads this flag for every bound holder; the
    // setter does not check whether the value actually changed.
    internal var isCheckable: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    // Null or empty input leaves the adapter with zero rows; mItems is cleared and refilled in
    // place rather than reassigned.
    fun setItems(items: List<Debit>?) {
        mItems.clear()
        if (items?.isNotEmpty() == true) {
            mItems.addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoanRepayListAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.loan_item_repay_list_debit, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onBindViewHolder(holder: LoanRepayListAdapter.ViewHolder, position: Int) {
        holder.setItem(mItems[position])
    }

    private var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var mItem: Debit? = null

        init {
            itemView.setOnClickListener { view ->
                PluginAgent.onClick(view)
                // Sends the record last passed to setItem, or null if the holder was never bound;
                // with no listener set, nothing beyond the PluginAgent call happens.
                mOnItemClickListener?.onItemClick(mItem)
            }
        }

        fun setItem(item: Debit?) {
            mItem = item
            render()
        }

        private fun render() {
            mItem?.let { item ->
                itemView.vTvAmount.text = item.amountStr
                itemView.vTvProduct.text = item.productName
                itemView.vTvOrderTime.text = item.iouApplyDate
                itemView.vTvMechanism.text = item.mechanismName
                // A null or empty mechanism name hides the view, so it takes no space in the row.
                itemView.vTvMechanism.visibility = if (item.mechanismName.isNullOrEmpty()) View.GONE else View.VISIBLE
                itemView.vTvLastDate.text = item.getDateStr()

                itemView.vItvSelect.isSelected = item.isSelected
                itemView.vItvSelect.setText(
                    if (item.isSelected)
                        R.string.loan_s_icon_ticked
                    else
                        R.string.loan_s_icon_un_tick
                )
                // The select icon and the arrow are never shown together: checkable mode shows the
                // icon, otherwise the arrow.
                itemView.vItvSelect.visibility = if (isCheckable) View.VISIBLE else View.GONE
                itemView.vArrowRight.visibility = if (isCheckable) View.GONE else View.VISIBLE
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(item: Debit?)
    }
}
