/*
 * Lists a debit's repayment records in a RecyclerView, with amount and time in each row. setItems
 * replaces the whole list and calls notifyDataSetChanged, so every visible row rebinds.
 * getItemCount and onBindViewHolder both read the same mItems, which keeps bound positions within
 * its range.
 */
package cn.zalrerio.mall.finance.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.mall.finance.R
import cn.zalrerio.mall.finance.model.DebitDetail

class RepayItemAdapter : RecyclerView.Adapter<RepayItemAdapter.ViewHolder>() {

    private val mItems = mutableListOf<DebitDetail.RepaymentItem>();

    fun setItems(items: List<DebitDetail.RepaymentItem>?) {
        mItems.clear();
        if (items != null && items.isNotEmpty()) {
            mItems.addAll(items);
        }
        // Called even when the list came in empty, so rows from the previous list disappear.
        notifyDataSetChanged();
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.finance_item_debit_detail_repay_item, parent, false);
        return ViewHolder(view);
    }

    override fun getItemCount(): Int {
        return mItems.size;
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setItem(mItems[position]);
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var mItem: DebitDetail.RepaymentItem? = null;

        fun setItem(item: DebitDetail.RepaymentItem?) {
            mItem = item;
            // TextViews are looked up again on every bind rather than cached in the holder.
            if (mItem != null) {
                var vTvAmount = itemView.findViewById<TextView>(R.id.vTvAmount);
                vTvAmount.text = item?.amountStr;
                var vTvTime = itemView.findViewById<TextView>(R.id.vTvTime);
                vTvTime.text = item?.time;
            }
        }
    }
}
