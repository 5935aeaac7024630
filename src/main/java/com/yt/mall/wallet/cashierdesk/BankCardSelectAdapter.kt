/*
 * Shows bank cards as rows with a logo, a bind description and a selection icon, and reports the
 * tapped card to a single listener. setItems replaces the whole list and redraws every row. Each
 * holder keeps the card it last bound, and its click handler, set once at creation, reads that
 * field. A recycled holder therefore reports the card it currently shows.
 */
package com.yt.mall.wallet.cashierdesk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.custom.view.IconTextView
import com.yt.mall.wallet.R
import com.yt.mall.wallet.model.CashierDeskInfo
import com.yt.utils.ResourceUtil
import com.yt.utils.image.MakeImageUtil

class BankCardSelectAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null means no rows; see getItemCount.
     */
    private var mItems: List<CashierDeskInfo.BankCard>? = null
    private var mListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mListener = listener
    }

    fun setItems(items: List<CashierDeskInfo.BankCard>?) {
        mItems = items
        notifyDataSetChanged();
    }

    inner class Holder : RecyclerView.ViewHolder {
        var mItem: CashierDeskInfo.BankCard? = null

        /**
         * mItem is read at tap time, not captured here, so rebinding changes which card a click
         * reports.
         */
        constructor(itemView: View) : super(itemView) {
            itemView.setOnClickListener({
                PluginAgent.onClick(it)
                if (mListener != null) {
                    mListener?.onItemClick(mItem)
                }
            })
        }

        fun setItem(item: CashierDeskInfo.BankCard?) {
            mItem = item

            // The logo URL goes through convertWebp before loading, and a null card passes a null
            // URL.
            ImageLoader.load<ImageView>(itemView.findViewById(R.id.vIvLogo), MakeImageUtil.convertWebp(mItem?.logoUrl,null))
            itemView.findViewById<TextView>(R.id.vTvBankName).text = mItem?.cardBindDes
            // Cards not flagged selected get empty text, which clears any icon left from an
            // earlier binding of this holder.
            itemView.findViewById<IconTextView>(R.id.vItvSelected).text = if (mItem?.selected == true) ResourceUtil.getString(R.string.wallet_icon_bank_selected) else ""
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val view: View
        view = inflater.inflate(R.layout.wallet_dialog_select_bankcard_item, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        // A null list yields 0 rows.
        return if (mItems != null) mItems?.size!! else 0;
    }

    /**
     * onCreateViewHolder only creates Holder, so the safe cast always binds here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? Holder)?.setItem(mItems?.get(position))
    }

    interface OnItemClickListener {
        fun onItemClick(item: CashierDeskInfo.BankCard?)
    }
}
