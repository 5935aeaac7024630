/*
 * Pairs the order-list view and its presenter. The presenter loads orders as a fresh list or an
 * added page and exports a start–end range. The view supplies the status and search filters and
 * receives the results.
 */
package com.zalrerio.community.order

import com.zalrerio.community.model.Community2cOrder
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

object Community2cOrderContract {
    interface View : BaseView<Presenter> {
        fun getStatus(): String?
        fun getSearchKey(): String?
        fun setOrders(list: MutableList<Community2cOrder>?, hasMore: Boolean)
        fun addOrders(list: MutableList<Community2cOrder>?, hasMore: Boolean)
        fun showError(msg: String?, isLoadMore: Boolean)

        fun exportResult(result: Boolean?, msg: String?)
    }

    interface Presenter : BasePresenter {
        fun queryOrder(isLoadMore: Boolean)

        fun export(start: String, end: String)
    }
}
