/*
 * Shows the header row for the category page hot recommendation list. Its text is set once, when
 * the holder is created. onBind does nothing, so the header never changes as rows are recycled.
 */
package com.yt.mall.recommend.goods.adapter

import android.view.View
import android.widget.TextView
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.BasePagingRecyclerListener
import com.yt.mall.recommend.R
import com.yt.mall.recommend.goods.model.RecommendGoodsModel

/**
 * 分类页热推标题栏
 *
 */
class CategoryRecommendTitleViewHolder(
        itemView: View,
        val title: String?,
        listener: BasePagingRecyclerListener?
) : BasePagingViewHolder<RecommendGoodsModel, BasePagingRecyclerListener>(itemView, listener) {


    init {
        initViews()
    }

    private fun initViews() {
        with(itemView) {
            // A null title falls back to the built-in label. The ?. call skips the assignment if
            // the layout has no recommendTitle view.
            findViewById<TextView>(R.id.recommendTitle)?.text = title ?: "热推商品"
        }

    }

    override fun onBind(data: RecommendGoodsModel?, position: Int) {
    }
}
