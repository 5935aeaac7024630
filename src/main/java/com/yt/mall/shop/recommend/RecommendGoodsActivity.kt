/*
 * Shows the featured-recommendation screen by inflating act_recommend_goods, adding no behavior
 * beyond the layout.
 */
package com.yt.mall.shop.recommend

import android.os.Bundle
import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.shop.R

/**
 * 精选推荐Activity
 */
class RecommendGoodsActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_recommend_goods)

    }
}
