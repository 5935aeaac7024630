/*
 * Shows a full-width text tip by copying the bound SearchTipVO's tip string into the tips
 * TextView; initView has nothing to set up.
 */
package com.zalrerio.search.adapter

import android.widget.TextView

import com.zalrerio.holder.BindingViewHolder
import com.zalrerio.model.search.SearchTipVO
import com.zalrerio.search.R
import com.zalrerio.search.databinding.ItemSearchTipBinding
import com.yt.utils.RecyclerViews

class SearchTipHolder(binding: ItemSearchTipBinding) :
    BindingViewHolder<SearchTipVO, ItemSearchTipBinding>(binding) {

    private val tip: TextView by lazy {
        itemView.findViewById(R.id.tips)
    }

    init {
        RecyclerViews.setFullSpan(itemView)
    }

    override fun onBindData(data: SearchTipVO?) {
        // Null data or tip sets null text, which clears any text left from an earlier bind.
        tip.text = data?.tip
    }

    override fun initView() {}
}
