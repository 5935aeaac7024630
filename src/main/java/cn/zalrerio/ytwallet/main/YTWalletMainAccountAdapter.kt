/*
 * Shows wallet accounts in a RecyclerView. The activity hands over the list through setItems, and
 * each row shows a balance and an account type. Tapping a row opens its link when it has one. Each
 * holder keeps its bound item, so the click listener installed once in init always reads the row
 * currently shown.
 */
package cn.zalrerio.ytwallet.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.ytwallet.R
import cn.zalrerio.ytwallet.model.MainData

import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.nav.Nav

class YTWalletMainAccountAdapter : RecyclerView.Adapter<YTWalletMainAccountAdapter.ViewHolder>() {

    /**
     * Null means no rows, and getItemCount then returns 0.
     */
    private var mItems: List<MainData.Account>? = null

    fun setItems(items: List<MainData.Account>?) {
        mItems = items
        // Every row is rebound on each call; no diff against the old list is made.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ytwallet_main_account_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mItems?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setItem(mItems?.get(position))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var mItem: MainData.Account? = null

        init {
            // Installed once per holder, but mItem is read at click time, so a recycled holder
            // follows the link of the account bound to it last.
            itemView.setOnClickListener {
                PluginAgent.onClick(it)
                if (mItem?.linkUrl != null) {
                    Nav.from(itemView.context).to(mItem?.linkUrl)
                }
            }
        }

        fun setItem(item: MainData.Account?) {
            mItem = item
            // With a null item only mItem changes; both text views keep their previous text.
            if (item != null) {
                itemView.findViewById<TextView>(R.id.vTvAmount).text = item.balance
                itemView.findViewById<TextView>(R.id.vTvLabel).text = item.accountType
            }
        }
    }
}
