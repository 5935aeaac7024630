/*
 * Shows the distribution management screen on the toolbar base activity, supplying only its
 * layout, and the annotation sets its tracking event.
 */
package com.yt.mall.shop.distribution

import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.shop.R
import com.yt.statistics.annotation.AutoTracePage

/**
 * Description: 分销管理
 */
@AutoTracePage(
    eventId = "6.2.18.0.0",
    title = "分销管理页面"
)
class DistributionActivity : BaseToolBarActivity() {
    override fun setLayoutResId(): Int = R.layout.act_distribution
}
