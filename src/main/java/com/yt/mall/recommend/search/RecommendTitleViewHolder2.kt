/*
 * Binds a RecommendTitleVO that is set to span the full row when the holder is built. On each
 * bind, a new RecommendTitleViewHolder is built over the same item view to show the title.
 */
package com.yt.mall.recommend.search

import com.zalrerio.holder.BindingViewHolder
import com.zalrerio.model.recommend.RecommendTitleVO
import com.yt.mall.recommend.databinding.ItemViewRecommendTitleBinding
import com.yt.mall.recommend.goods.adapter.RecommendTitleViewHolder
import com.yt.utils.RecyclerViews

class RecommendTitleViewHolder2(binding: ItemViewRecommendTitleBinding) :
    BindingViewHolder<RecommendTitleVO, ItemViewRecommendTitleBinding>(binding) {

    init {
        RecyclerViews.setFullSpan(itemView)
    }

    override fun initView() {

    }

    override fun onBindData(data: RecommendTitleVO?) {
        RecommendTitleViewHolder(itemView, data?.title, null)
    }
}
