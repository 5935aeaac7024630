/*
 * Displays bank names in a RecyclerView and reports taps through a single optional listener.
 * setItems copies the given list into the adapter's own backing list and redraws every row. Each
 * holder remembers the bank it last bound, so a click reports that bank.
 */
package cn.zalrerio.ytwallet.bind.bank

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.ytwallet.R
import cn.zalrerio.ytwallet.model.BankInfo
import com.zalrerio.codeless.agent.PluginAgent
import kotlinx.android.synthetic.main.ytwallet_item_bank.view.*
import java.util.ArrayList

class YTWalletBankListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mItems = ArrayList<BankInfo>()

    private var mListener: OnItemClickListener? = null

    /**
     * A null or empty list clears all rows. The caller's list is copied, so later changes to it do
     * not show until setItems runs again.
     */
    fun setItems(items: List<BankInfo>?) {
        mItems.clear()
        if (!items.isNullOrEmpty())
            mItems.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item = LayoutInflater.from(parent.context).inflate(R.layout.ytwallet_item_bank, parent, false)
        return ViewHolder(item)
    }

    override fun getItemCount(): Int = mItems.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is YTWalletBankListAdapter.ViewHolder)
            holder.setItem(mItems[position])
    }

    /**
     * Declared inner so the click handler can read the adapter's current listener.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var mItem: BankInfo? = null
        init {
            itemView.setOnClickListener {
                // The tapped view is passed to PluginAgent.onClick before the listener is
                // notified; with no listener set, nothing else happens.
                PluginAgent.onClick(it)
                mListener?.onClick(mItem)
            }
        }

        fun setItem(item: BankInfo?) {
            this.mItem = item
            itemView.vTvBankName.text = mItem?.bankName
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mListener = listener
    }

    interface OnItemClickListener {
        fun onClick(item: BankInfo?)
    }

}
