/*
 * Shows a list of debits that can be replaced with setItems or extended with addItems. Each
 * ViewHolder remembers the Debit it was last bound to and fills six text fields from it. On a tap
 * it opens DebitDetailActivity with that debit's id.
 */
package cn.zalrerio.mall.finance.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.mall.finance.R
import cn.zalrerio.mall.finance.detail.DebitDetailActivity
import cn.zalrerio.mall.finance.model.Debit

import com.zalrerio.codeless.agent.PluginAgent

class HistoryAdapter : RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {

    private val mItems = mutableListOf<Debit>();

    fun setItems(items: List<Debit>?) {
        mItems.clear();
        if (items != null && items.isNotEmpty()) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the current entries. Null or empty input changes nothing and triggers no
     * redraw, unlike setItems, which always redraws.
     */
    fun addItems(items: List<Debit>?) {
        if (items != null && items.isNotEmpty()) {
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.finance_item_history_debit, parent, false);
        return ViewHolder(view);
    }

    override fun getItemCount(): Int {
        return mItems.size;
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setItem(mItems[position]);
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var mItem: Debit? = null

        /**
         * The listener is set once per holder, in init, and reads mItem at click time, so it
         * follows whatever debit the holder is later rebound to.
         */
        init {
            itemView.setOnClickListener { view ->
                PluginAgent.onClick(view);
                // The field is copied to a local so that the null check and the use see the same
                // value. A holder that was never bound, or was bound to null, ignores the tap.
                val debit = mItem;
                if (debit != null) {
                    DebitDetailActivity.startActivity(itemView.context, debit.debitId);
                }
            }
        }

        fun setItem(item: Debit?) {
            mItem = item;
            if (mItem != null) {
                var vTvAmount = itemView.findViewById<TextView>(R.id.vTvAmount);
                vTvAmount.text = item?.amountStr;
                var vTvStatus = itemView.findViewById<TextView>(R.id.vTvStatus);
                vTvStatus.text = item?.statusStr;
                var vTvProduct = itemView.findViewById<TextView>(R.id.vTvProduct);
                vTvProduct.text = item?.productName;
                var vTvOrderTime = itemView.findViewById<TextView>(R.id.vTvOrderTime);
                vTvOrderTime.text = item?.orderTime;
                var vTvMechanism = itemView.findViewById<TextView>(R.id.vTvMechanism);
                vTvMechanism.text = item?.repaymentMechanism;
                var vTvLastDate = itemView.findViewById<TextView>(R.id.vTvLastDate);
                vTvLastDate.text = item?.repaymentTime;
            }
        }
    }
}
