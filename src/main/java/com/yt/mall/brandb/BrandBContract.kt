package com.yt.mall.brandb

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.mall.brandb.model.BTypeBrandList
import com.yt.mall.brandb.model.BrandBFilter

/** 品牌特卖合约 */
class BrandBContract {

    interface Presenter: BasePresenter {
        fun getBrandBFilter()
        /**
         * type is sent as isAll. When isLoadMore is true, the next page is appended instead of
         * replacing the list.
         */
        fun getBrandList(type: Int?, isLoadMore: Boolean?)
    }

    interface View: BaseView<Presenter> {
        fun getCateId(): String
        fun setBrandFilter(filters: List<BrandBFilter>?)
        /**
         * joined names the tab whose request answered: true for the joined list, false for all
         * brands. totalPage is passed through unchanged from the response.
         */
        fun setBrandList(joined: Boolean, data: BTypeBrandList, totalPage: Int)
        fun addBrandList(joined: Boolean, data: BTypeBrandList, totalPage: Int)
        fun getPageNo(): Int
        fun setPageNo(joined: Boolean, pageNo: Int)
    }
}
