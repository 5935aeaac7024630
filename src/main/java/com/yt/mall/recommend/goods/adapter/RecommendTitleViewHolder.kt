/*
 * Shows a full-span section header whose text is set once at construction from title, falling back
 * to a fixed default when title is null; onBind does nothing, so the text never changes with
 * position.
 */
package com.yt.mall.recommend.goods.adapter

import android.view.View
import android.widget.TextView
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.BasePagingRecyclerListener
import com.yt.mall.recommend.R
import com.yt.mall.recommend.goods.model.RecommendGoodsModel
import com.yt.utils.RecyclerViews

class RecommendTitleViewHolder(itemView: View,
                               val title: String?,
                               listener: BasePagingRecyclerListener?)
    : BasePagingViewHolder<RecommendGoodsModel, BasePagingRecyclerListener>(itemView, listener) {

    init {
        RecyclerViews.setFullSpan(itemView)
        initViews()
    }

    private fun initViews() {
        itemView.apply {
            findViewById<TextView>(R.id.recommendTitle)?.apply {
                setText(title ?: "看了又看")
            }
        }
    }

    override fun onBind(item: RecommendGoodsModel?, position: Int) {
    }

}
