/*
 * Shows a debit detail's label-and-content rows in a RecyclerView. setItems replaces the held
 * list, the item count follows that list, and each bound ViewHolder writes one entry's two texts
 * into the inflated row layout.
 */
package cn.zalrerio.mall.finance.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.mall.finance.R
import cn.zalrerio.mall.finance.model.DebitDetail

class LoanItemAdapter : RecyclerView.Adapter<LoanItemAdapter.ViewHolder>() {

    private val mItems = mutableListOf<DebitDetail.Item>();

    fun setItems(items: List<DebitDetail.Item>?) {
        mItems.clear();
        // A null or empty list leaves the adapter empty. The elements are copied into mItems, so
        // later additions to or removals from the caller's list aren't seen here.
        if (items != null && items.isNotEmpty()) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.finance_item_debit_detail_item, parent, false);
        return ViewHolder(view);
    }

    override fun getItemCount(): Int {
        return mItems.size;
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setItem(mItems[position]);
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var mItem: DebitDetail.Item? = null;

        fun setItem(item: DebitDetail.Item?) {
            mItem = item;
            // For a null item the row keeps whatever texts a recycled view last showed.
            if (mItem != null) {
                var vTvLable = itemView.findViewById<TextView>(R.id.vTvLable);
                vTvLable.text = item?.lable;
                var vTvContent = itemView.findViewById<TextView>(R.id.vTvContent);
                vTvContent.text = item?.content;
            }
        }
    }
}
