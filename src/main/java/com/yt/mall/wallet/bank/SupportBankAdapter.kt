/*
 * Lists supported banks by name in a RecyclerView and hands a tapped row's Bank to a single
 * registered listener. setData replaces the whole list and redraws every row, and a null list
 * shows no rows. The activity reads the chosen bank through that listener.
 */
package com.yt.mall.wallet.bank

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.wallet.R
import com.yt.mall.wallet.model.Bank

/**
 *
 * @ClassName:      SupportBankAdapter
 * @Description: 支持的银行
 */
class SupportBankAdapter : RecyclerView.Adapter<SupportBankAdapter.ViewHolder>() {
    private var mList: List<Bank>? = null
    private var mListener: OnItemClickListener? = null

    fun setData(list: List<Bank>?) {
        this.mList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.wallet_item_bill_type, parent, false))
    }

    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }

    /**
     * The click handler is reattached on each bind, so a recycled row reports its current bank.
     * With no listener registered, a tap only reaches PluginAgent.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = mList?.get(position)
        holder.tvItem.text = model?.bankName
        holder.itemView.setOnClickListener {
            PluginAgent.onClick(it)
            mListener?.onItemClick(model)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvItem = itemView.findViewById<TextView>(R.id.walletTvItem)
    }

    /**
     * A later call replaces the earlier listener; only one is kept.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(bank: Bank?)
    }
}
