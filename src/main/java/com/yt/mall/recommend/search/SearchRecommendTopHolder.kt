/*
 * Adapts RecommendTopViewHolder to the OneAdapter holder type for TYPE_TOP items. The inner holder
 * is created lazily on the first bind and then receives each model with its layout position.
 */
package com.yt.mall.recommend.search

import android.view.View

import com.zalrerio.holder.BaseViewHolder
import com.yt.mall.recommend.goods.adapter.RecommendTopViewHolder
import com.yt.mall.recommend.goods.model.RecommendGoodsModel

class SearchRecommendTopHolder(itemView: View) : BaseViewHolder<RecommendGoodsModel>(itemView) {

    private val holder: RecommendTopViewHolder by lazy { RecommendTopViewHolder(itemView, null) }

    override fun initView() {

    }

    override fun onBindData(data: RecommendGoodsModel?) {
        holder.onBind(data, layoutPosition)
    }
}
