/*
 * Shows sub-branches in a RecyclerView, one TextView row each, and reports taps to one listener.
 * setItems copies the given list into the adapter's own list and redraws every row. Each
 * ViewHolder keeps the item it last bound, so a click passes that item to mListener.
 */
package cn.zalrerio.ytwallet.bind.subbank

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.ytwallet.R
import cn.zalrerio.ytwallet.model.BankInfo

class YTWalletSubBankListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mItems: MutableList<BankInfo.SubBankInfo> = mutableListOf()

    /**
     * Null or empty input clears all rows. Items are copied into mItems, so later changes to the
     * caller's list are not shown until setItems is called again.
     */
    fun setItems(items: MutableList<BankInfo.SubBankInfo>?) {
        mItems.clear()
        if (!items.isNullOrEmpty()) {
            mItems.addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ytwallet_item_bank, parent, false))
    }

    override fun getItemCount(): Int = mItems.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder?.setItem(mItems[position])
        }
    }

    /**
     * Inner so the click handler reads the adapter's current mListener at tap time, which means a
     * listener set after rows exist still receives clicks.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mItem : BankInfo.SubBankInfo?=null
        init {
            itemView.setOnClickListener {
                mListener?.onClick(mItem)
            }
        }

        fun setItem(item: BankInfo.SubBankInfo?) {
            mItem=item
            itemView.findViewById<TextView>(R.id.vTvBankName).text=mItem?.text
        }
    }

    interface OnItemClickListener {
        fun onClick(item : BankInfo.SubBankInfo?)
    }

    var mListener: OnItemClickListener? =null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mListener=listener
    }
}
