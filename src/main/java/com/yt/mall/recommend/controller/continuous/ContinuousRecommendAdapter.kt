/*
 * Adapts the recommendation goods adapter for a continuous list. The title text is cleared at
 * construction. Span sizes are overridden so that the first item, the trailing no-more item, or
 * every item in CATEGORY_BRAND style takes span size 2.
 */
package com.yt.mall.recommend.controller.continuous

import android.content.Context

import com.yt.mall.recommend.config.RecommendStyle
import com.yt.mall.recommend.goods.adapter.RecommendGoodsAdapter

class ContinuousRecommendAdapter constructor(
    context: Context,
    showTitle: Boolean,
    recommendStyle: RecommendStyle,
    retryCallback: (() -> Unit)?) :
    RecommendGoodsAdapter(context, showTitle, recommendStyle, retryCallback) {

    private var recommendStyle = recommendStyle

    init {
        setTitleText("")
    }

    override fun getCustomSpanSize(position: Int): Int {
        val first = position == 0
        // The last position counts as the no-more row only while showNoMore is set.
        val last = showNoMore && position == itemCount - 1
        return if (recommendStyle != RecommendStyle.CATEGORY_BRAND && !first && !last) {
            super.getCustomSpanSize(position)
        } else {
            2
        }
    }
}
