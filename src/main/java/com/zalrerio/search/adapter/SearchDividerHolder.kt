/*
 * Binds a full-width divider row: a text label with a line on each side. setFullSpan runs once,
 * when the holder is constructed and before any binding happens.
 */
package com.zalrerio.search.adapter

import android.view.View
import android.widget.TextView

import com.zalrerio.holder.BindingViewHolder
import com.zalrerio.model.search.SearchDividerVO
import com.zalrerio.search.R
import com.zalrerio.search.databinding.ItemSearchDividerBinding
import com.yt.utils.RecyclerViews

class SearchDividerHolder(binding: ItemSearchDividerBinding) : BindingViewHolder<SearchDividerVO, ItemSearchDividerBinding>(binding) {
    init {
        RecyclerViews.setFullSpan(itemView)
    }


    private val text: TextView by lazy {
        itemView.findViewById<TextView>(R.id.text)
    }
    private val dividerStart: View by lazy {
        itemView.findViewById<View>(R.id.dividerStart)
    }
    private val dividerEnd: View by lazy {
        itemView.findViewById<View>(R.id.dividerEnd)
    }

    override fun initView() {

    }

    override fun onBindData(data: SearchDividerVO?) {
        text.text = data?.text
        dividerStart.visibility=if (data?.showDivider ?: true) View.VISIBLE else View.GONE
        dividerEnd.visibility=if (!(data?.showDivider ?: true)) View.GONE else View.VISIBLE
    }

}
