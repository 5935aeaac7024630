/*
 * Contract pairing a store home view, which gets data, paging state and coupon results, with a
 * presenter that loads details and more pages.
 */
package com.zalrerio.shop.fragment

import com.zalrerio.model.coupon.CouponReceiveResult
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

interface StoreHomeContract {

    interface View : BaseView<Presenter> {

        fun fillData(dataList: List<Any>)

        fun setLoadMoreEnable(enable: Boolean, firstPage: Boolean)

        fun updateCouponStatus(result: CouponReceiveResult)
    }

    interface Presenter : BasePresenter {

        fun getHomeDetail()

        fun loadMore()
    }
}
