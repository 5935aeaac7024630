/*
 * Hosts the batch price-change history screen by inflating only its layout, while the
 * AutoTracePage annotation tags the page with a fixed tracking event id.
 */
package com.yt.mall.shop.batch

import android.os.Bundle

import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.shop.R
import com.yt.statistics.annotation.AutoTracePage

/**
 * Description: 批量改价-历史记录
 */
@AutoTracePage(
    eventId = "6.2.12.0.0",
    title = "改价历史页面"
)
class BatchHistoryActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_batch_history)
    }
}
