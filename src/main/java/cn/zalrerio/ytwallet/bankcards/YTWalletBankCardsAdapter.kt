/*
 * Renders a list of bound bank cards in a RecyclerView and reports row taps and unbind-button taps
 * to one listener. setData swaps the list and rebinds everything. Each ViewHolder keeps the card
 * it last bound, so its click handlers, registered once at creation, act on that card. A row tap
 * clears every card's isSelected flag before marking the tapped one, so at most one card is
 * flagged.
 */
package cn.zalrerio.ytwallet.bankcards

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.ui.widget.ShadowLayout
import cn.zalrerio.ytwallet.R
import cn.zalrerio.ytwallet.model.BindBankCard

import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent

class YTWalletBankCardsAdapter : RecyclerView.Adapter<YTWalletBankCardsAdapter.ViewHolder>() {
    private var mClickListener: OnBindCardClickListener? = null
    /**
     * Null until setData is called; a null list shows zero rows rather than failing.
     */
    private var mList: List<BindBankCard>? = null
    private var mContext: Context? = null

    /**
     * Keeps the caller's list by reference without copying, so later edits to it appear only after
     * another notify.
     */
    fun setData(datas: List<BindBankCard>?) {
        mList = datas
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.ytwallet_bank_cards_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (mList != null) mList!!.size else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only called for positions below getItemCount, so mList is non-null here; the null-safe
        // call just satisfies the nullable type.
        holder.setItem(mList?.get(position))
    }

    /**
     * Inner so its click handlers can reach the adapter's listener and resetShowState.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        /**
         * Replaced on every bind, and the listeners read it at click time, so a recycled holder
         * reports the card it currently shows.
         */
        private var mItem: BindBankCard? = null

        init {
            itemView.findViewById<TextView>(R.id.vBtnUnBind).setOnClickListener {
                PluginAgent.onClick(it)
                mClickListener?.onUnBind(mItem)
            }
            itemView.setOnClickListener {
                PluginAgent.onClick(it)
                // Only model flags change here; no notify call is made, so rows are not rebound by
                // this step.
                resetShowState()
                mItem?.isSelected = true
                mClickListener?.onItemClick(mItem)
            }
        }

        /**
         * A null item leaves the row's views as they were from their previous bind.
         */
        fun setItem(item: BindBankCard?) {
            this.mItem = item
            item?.let {
                itemView.findViewById<ShadowLayout>(R.id.vShadowLayout)
                    .setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                // Gradient is used only when both start and end colors are present;
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                if (!TextUtils.isEmpty(it.backgroundColor) && !TextUtils.isEmpty(it.backgroundColorEnd)) { //渐变色
                    if (!it.backgroundColorShadow.isNullOrEmpty()) {
                        itemView.findViewById<ShadowLayout>(R.id.vShadowLayout)
                            .setmShadowColor(Color.parseColor(it.backgroundColorShadow))
                    }
                    // The check above already rules out null, so the white fallbacks only satisfy
                    // the nullable types.
                    itemView.findViewById<ShadowLayout>(R.id.vShadowLayout)
                        .setBackGradientColor(
                            Color.parseColor(it.backgroundColor ?: "#FFFFFF"), Color.parseColor(
                                it.backgroundColorEnd ?: "#FFFFFF"
                            )
                        )
                } else {
                    // If either color is missing, the card gets a fixed solid color instead.
                    itemView.findViewById<ShadowLayout>(R.id.vShadowLayout)
                        .setBackgroundColor(Color.parseColor("#5B9CFF"))
                }
                ImageLoader.loadStringRes(itemView.findViewById<ImageView>(R.id.vIvLogo), it.bankIconUrl)
                itemView.findViewById<TextView>(R.id.vTvBankName).text = it.bankName
                itemView.findViewById<TextView>(R.id.vTvBankType).text =
                    when (it.idType) {
                        1 ->
                            "个人账户"
                        2 ->
                            "对公账户"
                        else ->
                            ""
                    }
                // Prefixes the stored number with four asterisks, e.g. bankCardNo "1234" displays
                // as ****1234.
                itemView.findViewById<TextView>(R.id.vTvBankNo).text =
                    String.format("****%s", it.bankCardNo)
                itemView.findViewById<TextView>(R.id.vTvOwner).text = it.name
            }
        }
    }

    /**
     * Clears the selection flag on every card in the current list; does nothing when no list has
     * been set.
     */
    fun resetShowState() {
        mList?.let {
            for (card in it) {
                card.isSelected = false
            }
        }
    }

    /**
     * Holds a single listener; setting another replaces it, and null silences both callbacks.
     */
    fun setOnBindCardClickListener(listener: OnBindCardClickListener?) {
        this.mClickListener = listener
    }

    interface OnBindCardClickListener {
        fun onUnBind(card: BindBankCard?)
        fun onItemClick(card: BindBankCard?)
    }
}
