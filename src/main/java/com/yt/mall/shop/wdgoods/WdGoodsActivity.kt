/*
 * Goods list screen that only installs its layout; the annotation attaches a page-tracking event
 * id and title.
 */
package com.yt.mall.shop.wdgoods

import android.os.Bundle
import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.shop.R
import com.yt.statistics.annotation.AutoTracePage

@AutoTracePage(eventId = "6.2.16.0.0", title = "微店商品列表页面")
class WdGoodsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_wd_goods)


    }

}
