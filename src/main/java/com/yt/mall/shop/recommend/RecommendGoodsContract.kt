/*
 * Pairs a view and presenter for recommended goods: the presenter loads, moves and cancels goods,
 * and the view receives each list or per-good result.
 */
package com.yt.mall.shop.recommend

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.mall.shop.wdgoods.model.WdGood

interface RecommendGoodsContract{
    interface View: BaseView<Presenter>{
        fun showRecommendGoods(goods: List<WdGood>?)

        fun moveRecommendGoodResult(good: WdGood,action: Int)

        fun cancelRecommendResult(good: WdGood)
    }

    interface Presenter: BasePresenter{
        fun getRecommendGoods()

        fun moveRecommendGood(good: WdGood,action: Int)

        fun cancelRecommendGood(good:WdGood)
    }
}
