/*
 * Shows a product's past loan bills as rows of a RecyclerView and reports row taps. setItems
 * replaces the whole list and addItems appends a further page, and both redraw every row. Each
 * ViewHolder writes one Debit's fields into its text views and remembers that Debit. On a tap the
 * holder passes the remembered Debit to the adapter's single listener.
 */
package cn.zalrerio.mall.loan.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.mall.loan.R
import cn.zalrerio.mall.loan.model.Debit

class LoanHistoryAdapter : RecyclerView.Adapter<LoanHistoryAdapter.ViewHolder>() {

    /**
     * The adapter owns this list: the caller's elements are copied in with addAll, so later
     * changes to the caller's list do not reach the rows.
     */
    private val mItems = mutableListOf<Debit>()
    /**
     * Holders read this at click time, so a new listener also applies to holders that already
     * exist.
     */
    var mListener: LoanHistoryAdapter.OnItemClickListener? = null

    /**
     * A null or empty list clears the rows and leaves zero items.
     */
    fun setItems(items: List<Debit>?) {
        mItems.clear()
        if (!items.isNullOrEmpty()) {
            mItems.addAll(items)
        }
        notifyDataSetChanged()
    }

    /**
     * Appends a further page without removing duplicates. A null or empty list changes nothing and
     * triggers no redraw.
     */
    fun addItems(items: List<Debit>?) {
        if (!items.isNullOrEmpty()) {
            mItems.addAll(items)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.loan_item_history_debit, parent, false))
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setItem(mItems[position])
    }

    fun setOnItemClickListener(listener: LoanHistoryAdapter.OnItemClickListener?) {
        mListener = listener
    }

    /**
     * It is an inner class so its click handler can read the adapter's mListener.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var mItem: Debit? = null

        init {
            // The handler is set once for each holder and reads mItem when tapped, so a recycled
            // holder reports the item it was bound to last.
            itemView.setOnClickListener {
                mListener?.onItemClick(mItem)
            }
        }

        fun setItem(item: Debit?) {
            this.mItem = item
            // A null item still replaces mItem, so a tap reports null, but the views keep their
            // old text.
            if (item != null) {

                itemView.findViewById<TextView>(R.id.vTvAmount).text = item.amountStr
                itemView.findViewById<TextView>(R.id.vTvStatus).text = item.statusStr
                itemView.findViewById<TextView>(R.id.vTvProduct).text = item.productName
                itemView.findViewById<TextView>(R.id.vTvOrderTime).text = item.iouApplyDate
                itemView.findViewById<TextView>(R.id.vTvMechanism).text = item.mechanismName
                // Both branches set the visibility, so a recycled row does not keep the previous
                // row's hidden or shown state.
                itemView.findViewById<TextView>(R.id.vTvMechanism).visibility = if (item.mechanismName.isNullOrEmpty()) View.GONE else View.VISIBLE
                itemView.findViewById<TextView>(R.id.vTvLastDate).text = item.settleDate
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(item: Debit?)
    }
}
