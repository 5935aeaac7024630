/*
 * Shows Detail entries as title/content rows in a RecyclerView. setItems swaps the whole backing
 * list and redraws everything, and each bound row copies its entry's two fields into the inflated
 * layout.
 */
package com.yt.mall.wallet.cashierdesk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yt.mall.wallet.R
import com.yt.mall.wallet.model.Detail

class WalletDetailItemAdapter : RecyclerView.Adapter<WalletDetailItemAdapter.Holder>() {

    private val mItems = mutableListOf<Detail>()

    /**
     * Null or empty input leaves the adapter empty. Items are copied into mItems, so later changes
     * to the caller's list are not seen.
     */
    fun setItems(items: List<Detail>?) {
        mItems.clear()
        if (!items.isNullOrEmpty()) {
            mItems.addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.wallet_item_detail, parent, false))
    }

    override fun getItemCount() = mItems.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.setItem(mItems[position])
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun setItem(item: Detail?) {
            if (item != null) {
                itemView.findViewById<TextView>(R.id.vTvTitle).text = item.title
                itemView.findViewById<TextView>(R.id.vTvContent).text = item.content
            }
        }

    }

}
