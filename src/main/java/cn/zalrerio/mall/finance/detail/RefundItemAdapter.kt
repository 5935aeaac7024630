/*
 * Lists a debit's refund records in a RecyclerView, with each row showing amount, order and time.
 * setItems swaps in a new list and redraws everything. onBindViewHolder passes the entry at the
 * bound position to its ViewHolder, which looks up the three TextViews in the inflated row and
 * fills them.
 */
package cn.zalrerio.mall.finance.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.mall.finance.R
import cn.zalrerio.mall.finance.model.DebitDetail

class RefundItemAdapter : RecyclerView.Adapter<RefundItemAdapter.ViewHolder>() {

    private val mItems = mutableListOf<DebitDetail.RefundItem>();

    fun setItems(items: List<DebitDetail.RefundItem>?) {
        mItems.clear();
        // Null and empty input both clear the list, so passing null is how a caller empties it.
        if (items != null && items.isNotEmpty()) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.finance_item_debit_detail_refund_item, parent, false);
        return RefundItemAdapter.ViewHolder(view);
    }

    override fun getItemCount(): Int {
        return mItems.size;
    }

    override fun onBindViewHolder(holder: RefundItemAdapter.ViewHolder, position: Int) {
        holder.setItem(mItems[position]);
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var mItem: DebitDetail.RefundItem? = null;

        fun setItem(item: DebitDetail.RefundItem?) {
            mItem = item;
            // Null items skip the update, so a reused row would keep its previous record's text.
            if (mItem != null) {
                var vTvAmount = itemView.findViewById<TextView>(R.id.vTvAmount);
                vTvAmount.text = item?.amountStr;
                var vTvOrder = itemView.findViewById<TextView>(R.id.vTvOrder);
                vTvOrder.text = item?.order;
                var vTvTime = itemView.findViewById<TextView>(R.id.vTvTime);
                vTvTime.text = item?.time;
            }
        }
    }
}
