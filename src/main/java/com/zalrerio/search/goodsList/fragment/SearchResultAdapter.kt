package com.zalrerio.search.goodsList.fragment

import com.zalrerio.holder.OneAdapter
import com.zalrerio.model.coupon.component.data.CouponInfoVO
import com.zalrerio.model.search.MeticulousWords
import com.zalrerio.model.search.SearchDividerVO
import com.zalrerio.model.search.SearchItemVO
import com.zalrerio.model.search.SearchMiddleFilterOption
import com.zalrerio.model.search.SearchTipVO
import com.zalrerio.model.search.SuggestWords
import com.zalrerio.nav.Nav
import com.yt.mall.service.IRecommendService

/**
 * The rows a result list can hold: goods, tips, suggested and refining words, activity options, dividers, the coupon
 * zone, and the recommendations shown when nothing was found.
 */
internal fun searchResultAdapter(): OneAdapter<Any> = OneAdapter<Any>().apply {
    register(SearchItemVO::class.java)
    register(SearchTipVO::class.java)
    register(SuggestWords::class.java)
    register(MeticulousWords::class.java)
    register(SearchMiddleFilterOption::class.java)
    register(SearchDividerVO::class.java)
    register(CouponInfoVO::class.java)
    Nav.getService(IRecommendService::class.java, "search")?.register(this)
}
