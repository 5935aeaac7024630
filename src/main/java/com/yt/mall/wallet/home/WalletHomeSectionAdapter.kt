/*
 * Shows a vertical list of wallet sections, each row holding an icon, a title and a nested
 * two-column grid of that section's items. setItems replaces the data, and each row's ViewHolder
 * passes the section's itemList on to its own WalletHomeSectionItemAdapter. After the nested list
 * is filled, the row reads the nested adapter's count to pick its styling: two or more items get a
 * white rounded background and dividers, while fewer get neither.
 */
package com.yt.mall.wallet.home

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.ui.widget.util.DensityUtil

import com.common.image.imageloader.ImageLoader
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.mall.wallet.R
import com.yt.mall.wallet.model.Section
import com.yt.utils.image.MakeImageUtil

import kotlinx.android.synthetic.main.wallet_home_section.view.*

class WalletHomeSectionAdapter : RecyclerView.Adapter<WalletHomeSectionAdapter.ViewHolder>() {
    private var mItems = mutableListOf<Section>()

    // Clears the list first, so a null or empty argument leaves the adapter empty, then redraws
    // every row with a full notifyDataSetChanged.
    fun setItems(items: List<Section>?) {
        mItems.clear()
        if (!items.isNullOrEmpty()) {
            mItems.addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.wallet_home_section, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val section = mItems[position]
        holder.setItem(section)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Lazy and held per holder, so every rebind removes and adds the very same decoration
         * instance; a new instance each time would not match the one already attached.
         */
        private val mItemDecoration by lazy {
            val dividerHeight = DensityUtil.dp2px(0.5f)
            BaseItemDecoration(dividerHeight, Color.parseColor("#E8E8E8"))
        }
        private var mAdapter = WalletHomeSectionItemAdapter()

        init {
            itemView.vItemRecycle.apply {
                // Two columns with vertical scrolling turned off, so the grid lays out inside the
                // row and scrolling is left to the outer list.
                layoutManager = object : GridLayoutManager(itemView.context, 2) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
            }
            itemView.vItemRecycle.adapter = mAdapter
        }

        fun setItem(item: Section?) {
            item?.let {
                ImageLoader.load(itemView.vIvIcon, MakeImageUtil.convertWebp(it.icon, null))
                itemView.vTvTitle.text = it.title
                // This must run before the count check below, because that check reads the nested
                // adapter's itemCount, which only reflects the new section after this call.
                mAdapter.setItems(it.itemList)

                if (mAdapter.itemCount > 1) {
                    itemView.vItemRecycle.setBackgroundResource(R.drawable.wallet_shape_r8_white_bg)
                    // keep the divider attached only once across rebinds
                    itemView.vItemRecycle.removeItemDecoration(mItemDecoration)
                    itemView.vItemRecycle.addItemDecoration(mItemDecoration)
                } else {
                    // Resource 0 removes the background, so a recycled holder that last showed a
                    // multi-item section loses its white card.
                    itemView.vItemRecycle.setBackgroundResource(0)
                    itemView.vItemRecycle.removeItemDecoration(mItemDecoration)
                }
            }
        }
    }
}
