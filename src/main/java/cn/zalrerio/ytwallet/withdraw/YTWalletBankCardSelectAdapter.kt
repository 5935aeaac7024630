/*
 * Shows a list of bound bank cards in a RecyclerView, one row per card with its logo, its name and
 * card number, and a selected mark. setItems replaces the whole list and redraws every row. Each
 * Holder remembers the card it last bound, so a row click passes that card to the listener set
 * through setOnItemClickListener.
 */
package cn.zalrerio.ytwallet.withdraw

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.ytwallet.R
import cn.zalrerio.ytwallet.model.BindBankCard
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.utils.ResourceUtil
import com.yt.utils.image.MakeImageUtil
import kotlinx.android.synthetic.main.ytwallet_dialog_select_bankcard_item.view.*

class YTWalletBankCardSelectAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    // A null list means no rows, because getItemCount then returns 0.
    private var mItems : List<BindBankCard>? = null
    private var mListener : OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?){
        mListener = listener
    }

    fun setItems(items: List<BindBankCard>?){
        this.mItems = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.ytwallet_dialog_select_bankcard_item,parent,false)
        return Holder(v)
    }

    override fun getItemCount(): Int {
        return mItems?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? Holder)?.setItem(mItems?.get(position))
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mItem : BindBankCard? = null
        init {
            // The listener is read when the click happens, not when the row is built, so a
            // listener set after rows exist still gets clicks.
            itemView.setOnClickListener{
                PluginAgent.onClick(it)
                mListener?.onItemClick(mItem)
            }
        }

        fun setItem(item: BindBankCard?){
            // mItem is stored before the null check, so a row bound with null reports null on
            // click while its views keep their earlier content.
            this.mItem = item
            item ?: return
            ImageLoader.load(itemView.vIvLogo, MakeImageUtil.convertWebp(item.bankIconUrl,null))
            // For example, bankName "X" and bankCardNo "1234" give "X（1234）" with full-width
            // parentheses; a null bankName leaves the part before the parenthesis empty.
            val bankNameStr = StringBuilder(item.bankName ?: "").append("（").append(item.bankCardNo).append("）")
            itemView.vTvBankName.text = bankNameStr.toString()
            // The mark is set to an empty string when the card is not selected, so a recycled row
            // does not keep the mark from an earlier card.
            itemView.vItvSelected.text = if (mItem?.isSelected == true) ResourceUtil.getString(R.string.ytwallet_icon_selected) else ""
        }
    }

    interface OnItemClickListener{
        fun onItemClick(item : BindBankCard?)
    }
}
