/*
 * Links the distributor list screen with its presenter. The view supplies paging and sort state
 * and receives list, add and update results, while the presenter runs the matching loads and
 * writes.
 */
package com.yt.mall.shop.distribution

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.mall.shop.distribution.model.Distributor

interface DistributionContract {
    interface Presenter : BasePresenter{
        fun getDistributionInfo()
        fun getDistributionMore()
        fun getTotalPage(): Int
        fun addDistributor(distributor: Distributor)
        fun updateDistributor(distributor: Distributor)

    }
    interface View: BaseView<Presenter>{
        fun getPageNo(): Int
        fun getSortField(): String
        fun getSortType(): String
        fun resetPageNo()
        fun updateDistributionList(list: List<Distributor>?, isFirst: Boolean)
        fun addDistributorResult(distributor: Distributor, success: Boolean)
        fun updateDistributorResult(distributor: Distributor, success: Boolean)
    }
}
