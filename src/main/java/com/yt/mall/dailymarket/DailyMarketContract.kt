/*
 * Pairs a view with a presenter. The presenter fetches quotation configs by type, series items by
 * brand id list and a pai secret key, and it adds items to the cart. Each result comes back
 * through a matching view method.
 */
package com.yt.mall.dailymarket

import com.google.gson.JsonArray
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.mall.dailymarket.model.BrandBean
import com.yt.mall.dailymarket.model.QuotationConfig
import com.yt.mall.dailymarket.model.Series

class DailyMarketContract {
    interface View : BaseView<Presenter> {
        fun showQuotationConfig(quotationConfig: QuotationConfig?)
        fun showPaiSecretKey(msg: String?)
        /**
         * type is the quotation type the list was loaded for, so the view can match the list to
         * its config.
         */
        fun showBrandList(type: Int, list: List<BrandBean>?)
        fun add2CartSuccess()
    }

    interface Presenter : BasePresenter {
        fun getQuotationConfig(type: Int) //1:奶粉 2:纸尿裤 3:大毛 4:爆款
        fun querySeriesItemByBrandId(type: Int, brandIdList: JsonArray)
        fun add2Cart(item: Series.ItemListBean)
        fun getPaiSecretKey(quotationType: Int)
    }
}
