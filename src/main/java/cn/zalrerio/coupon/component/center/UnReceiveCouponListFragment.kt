/*
 * Shows the claimable-coupon tab with a fixed CAN_RECEIVE type and load-more turned off.
 * Refreshing fetches the list through presenter.loadAvailableCouponList instead of a page-1 query.
 */
package cn.zalrerio.coupon.component.center

import cn.zalrerio.coupon.component.TabType

class UnReceiveCouponListFragment (tab: String = "可领取" ) :
    CouponCenterBaseFragment(tab) {

    override val tabType: TabType
        get() = TabType.CAN_RECEIVE_COUPON_TYPE

    override fun enableLoadMore(): Boolean = false

    override fun refreshPage() {
        presenter.loadAvailableCouponList()
    }

    override  fun loadMoreData() {
        //没有更多数据了，不调用接口
        if (presenter.pageNo >= presenter.totalPage) {
            setNoMoreData()
            return
        }
        // pageNo goes up before the request, so page pageNo+1 is asked for, with this tab's type
        // as the filter.
        presenter.pageNo = presenter.pageNo + 1
        presenter.loadMorePageData(presenter.pageNo, presenter.getDefaultPageSize(), tabType.type)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
