/*
 * Lists quota entries, each showing an amount and a label. Tapping an entry opens its linkUrl
 * through Nav, and nothing happens when the link is missing. setItems replaces the list and
 * redraws every row.
 */
package cn.zalrerio.mall.loan.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.mall.loan.R
import cn.zalrerio.mall.loan.model.LoanMainData

import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.nav.Nav

class LoanMainQuotaAdapter : RecyclerView.Adapter<LoanMainQuotaAdapter.ViewHolder>() {

    private val mItems = mutableListOf<LoanMainData.Quota>()

    /**
     * A null or empty list clears the adapter.
     */
    fun setItems(items: List<LoanMainData.Quota>?) {
        mItems.clear()
        if (!items.isNullOrEmpty()) {
            mItems.addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.loan_item_main_quota, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mItems[position]
        holder.setItem(item)
    }

    /**
     * A nested class, not inner, so clicks are handled here from the bound item and no listener is
     * taken from the adapter.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var mItem: LoanMainData.Quota? = null

        init {
            itemView.setOnClickListener { v ->
                PluginAgent.onClick(v)
                mItem?.let {
                    // Both null and empty links are ignored, so a tap on such an entry does
                    // nothing.
                    if (it.linkUrl != null && it.linkUrl!!.isNotEmpty()) {
                        Nav.from(itemView.context).to(it.linkUrl)
                    }
                }
            }
        }

        fun setItem(item: LoanMainData.Quota?) {
            mItem = item
            // A null item leaves the text from the holder's earlier binding in place.
            item?.let {
                itemView.findViewById<TextView>(R.id.vTvQuota).text = it.amount
                itemView.findViewById<TextView>(R.id.vTvLabel).text = it.label
            }
        }
    }
}
