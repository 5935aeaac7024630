/*
 * A bare screen that only inflates the platform goods layout; it holds no list logic of its own.
 */
package com.yt.mall.shop.platformgoods

import android.os.Bundle
import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.shop.R
import com.yt.statistics.annotation.AutoTracePage

@AutoTracePage(eventId = "6.2.5.0.0", title = "平台商品列表页面")
class PlatformGoodsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_platform_goods)
    }
}
