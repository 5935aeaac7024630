package cn.zalrerio.mall.loan.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.mall.loan.R
import cn.zalrerio.mall.loan.model.DebitDetail

/**
 * 退货退款金额
 */
class RefundItemAdapter : RecyclerView.Adapter<RefundItemAdapter.ViewHolder>() {
    /**
     * The adapter's own copy of the rows, so later changes to the caller's list do not show until
     * setItems is called again.
     */
    private val mItems: MutableList<DebitDetail.RefundItem> = ArrayList()

    /**
     * 设置退款/退货数据
     */
    fun setItems(items: List<DebitDetail.RefundItem>?) {
        // Replaces all rows. A null or empty list clears the list and shows nothing.
        mItems.clear()
        if (!items.isNullOrEmpty()) {
            mItems.addAll(items)
        }
        // Full rebind with no item animations, because no finer change set is computed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.loan_item_debit_detail_refund, parent, false)
        return ViewHolder(view)
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    override fun getItemCount(): Int {
        return mItems.size
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the [ViewHolder.itemView] to reflect the item at the given
     * position.
     *
     *
     * Note that unlike [android.widget.ListView], RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the `position` parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use [ViewHolder.getAdapterPosition] which will
     * have the updated adapter position.
     *
     * Override [.onBindViewHolder] instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder The ViewHolder which should be updated to represent the contents of the
     * item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The element type is non-null, so the nullable type here only matches setItem's
        // signature.
        val item: DebitDetail.RefundItem? = mItems[position]
        holder.setItem(item)
    }

    /**
     * Each bind looks up the amount, order and time views again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var mItem: DebitDetail.RefundItem? = null

        /**
         * A null item leaves the views unchanged, so a reused holder keeps the previous refund's
         * text.
         */
        fun setItem(item: DebitDetail.RefundItem?) {
            item?.let {
                (itemView.findViewById(R.id.vTvAmount) as TextView).text = item.amountStr
                (itemView.findViewById(R.id.vTvOrder) as TextView).text = item.order
                (itemView.findViewById(R.id.vTvTime) as TextView).text = item.time
            }
        }
    }
}
