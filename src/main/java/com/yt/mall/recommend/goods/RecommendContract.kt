/*
 * Pairs a view that receives a real-time recommendation refresh with a presenter that loads that
 * refresh from a given goods item and category key.
 */
package com.yt.mall.recommend.goods

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.mall.recommend.goods.model.RecommendGoodsModel

/**
 * 猜你喜欢 契约类
 */
class RecommendContract {

    interface View : BaseView<Presenter> {
        /**
         * 实时推荐的刷新
         */
        fun rtRecommendLoaded(rtRecommendGoods: RecommendGoodsModel?)
    }

    interface Presenter : BasePresenter {
        /**
         * 实时推荐的刷新
         */
        fun loadRtRecommendByItem(item: RecommendGoodsModel?, cateKey: String?)
    }
}
