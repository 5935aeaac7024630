/*
 * Store search result page that only adds page statistics to the shared search screen, with the
 * store id recorded in the extra fields.
 */
package com.zalrerio.search

import com.yt.mall.statistics.RedpilParams
import com.yt.statistics.annotation.AutoTracePage
import com.yt.statistics.config.ExtrasDataProvider
import com.yt.statistics.storage.RpPageExtra

@AutoTracePage(
    title = "店铺搜索商品列表页",
    eventId = "6.12.8.0.0",
    areaExpose = true
)
class StoreSearchResultActivity : SearchResultActivity(), ExtrasDataProvider {

    override fun provideStatisticExtras(): RpPageExtra = RpPageExtra().apply {
        title = "店铺搜索商品列表页"
        statisticsCode = "6.12.8.0.0"
        extendFields = RedpilParams.newParams().add("store_id", storeId).toJson()
    }
}
