/*
 * Binds a list of Bank records to card-style rows and makes a tap work like an accordion. Tapping
 * a card clears isShow on every other card, flips its own flag, then tells the item-click
 * listener. The unbind label passes the row's Bank to the unbind listener. The list is kept by
 * reference, so isShow changes made here are seen by anyone else holding the same list.
 */
package com.yt.mall.wallet.bank

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.wallet.R
import cn.zalrerio.ui.widget.ShadowLayout
import com.yt.mall.wallet.model.Bank

class BankAdapter : RecyclerView.Adapter<BankAdapter.ViewHolder>() {
    private var mList: List<Bank>? = null
    private var mContext: Context? = null
    internal var mListener: OnItemClickListener? = null
    internal var mBindListener: OnUnBindClickListener? = null

    /**
     * Keeps the caller's list itself and redraws every row; passing null makes the adapter report
     * zero items.
     */
    fun setData(list: List<Bank>?) {
        mList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.wallet_item_bank, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (mList != null) mList!!.size else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (mList != null) {
            val bank = mList!![position] ?: return
            try {
                // software layer so the card shadow is drawn
                holder.cvCard.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                // A gradient is used only when both start and end colors are present; otherwise
                // the card gets a flat fallback color. Stored colors lack the leading '#', so it
                // is prepended here.
                if (!TextUtils.isEmpty(bank.backgroundColor) && !TextUtils.isEmpty(bank.backgroundColorEnd)) {
                    try {
                        // Prefixing 80 builds an ARGB string with alpha 0x80 (128 of 255), so the
                        // shadow is about half transparent. A bad shadow value is caught here, so
                        // only the shadow is skipped and the gradient is still applied.
                        holder.cvCard.setmShadowColor(Color.parseColor("#80" + bank.backgroundColorShadow))
                    } catch (e: IllegalArgumentException) {
                    }
                    holder.cvCard.setBackGradientColor(Color.parseColor("#" + bank.backgroundColor), Color.parseColor("#" + bank.backgroundColorEnd))
                } else {
                    holder.cvCard.setBackgroundColor(Color.parseColor("#5B9CFF"))
                }
                holder.tvBankType.text = bank.cardType
                holder.tvNo.text = bank.bankCardNo
                holder.tvName.text = bank.bankName
                ImageLoader.loadStringRes(holder.ivIcon, bank.bankIconUrl)
                // Example with three cards and card 0 expanded: tapping card 2 sets cards 0 and 1
                // to false, flips card 2 to true, then notifies the listener. The listener must
                // redraw for the change to show. Tapping card 2 again collapses it, leaving none
                // expanded.
                holder.itemView.setOnClickListener {
                    PluginAgent.onClick(it)
                    resetShowState(position)
                    bank.isShow = !bank.isShow
                    mListener?.onItemClick(position)
                }
                holder.tvUnbind.setOnClickListener {
                    PluginAgent.onClick(it)
                    if (mBindListener != null) {
                        mBindListener!!.onUnBind(bank)
                    }
                }
            } catch (e: Exception) {

            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: ImageView = itemView.findViewById(R.id.walletIvBankIcon)
        val tvName: TextView = itemView.findViewById(R.id.walletTvBankName)
        val tvBankType: TextView = itemView.findViewById(R.id.walletTvBankType)
        val tvNo: TextView = itemView.findViewById(R.id.walletTvBankNo)
        val tvUnbind: TextView = itemView.findViewById(R.id.walletTvBankunBind)
        val cvCard: ShadowLayout = itemView.findViewById(R.id.walletCard)

    }

    /**
     * Sets isShow to false on every entry except the one at position, skipping null entries. A
     * position outside the list clears all of them, and nothing happens when no list is set.
     */
    internal fun resetShowState(position: Int) {
        if (mList == null) {
            return
        }
        val count = mList!!.size
        for (i in 0 until count) {
            if (i != position) {
                if (mList != null) {
                    val bank = mList!![i]
                    bank?.let {
                        bank.isShow = false
                    }
                }
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    interface OnUnBindClickListener {
        fun onUnBind(bank: Bank)
    }


    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    fun setOnUnBindClickListener(listener: OnUnBindClickListener) {
        mBindListener = listener
    }
}
