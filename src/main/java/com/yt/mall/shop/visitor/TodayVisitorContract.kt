/*
 * Defines the view and presenter pair for the today-visitor list: the presenter fetches pages, and
 * the view supplies the page number and renders each result.
 */
package com.yt.mall.shop.visitor

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.mall.shop.visitor.model.TodayVisitorVo

interface TodayVisitorContract {

    interface View : BaseView<Presenter> {
        fun showVisitorInfo(todayVisitorVo: TodayVisitorVo?, refresh: Boolean)
        fun resetPageNo()
        fun getPageNo(): Int
    }

    interface Presenter : BasePresenter {
        fun getVisitorInfo()
        fun getTotalPage(): Int
    }

}
