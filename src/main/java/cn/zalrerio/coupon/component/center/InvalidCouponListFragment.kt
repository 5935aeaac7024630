/*
 * Lists invalid coupons for a tab type given at construction, so one class serves both the used
 * and expired tabs. Refreshing and loading more both ask the shared presenter for pages filtered
 * by that type.
 */
package cn.zalrerio.coupon.component.center

import cn.zalrerio.coupon.component.TabType

class InvalidCouponListFragment(tab: String, tabType: TabType) :
    CouponCenterBaseFragment(tab) {

    private val selfTabType: TabType = tabType

    override val tabType: TabType
        get() {
            return selfTabType
        }

    /**
     * 刷新列表
     */
    override fun refreshPage() {
        // A refresh always restarts at page 1 with the presenter's default page size.
        presenter.loadFirstPageData(1, presenter.getDefaultPageSize(), tabType.type)
    }


    /**
     * 加载更多
     */
    override fun loadMoreData() {
        //没有更多数据了，不调用接口
        if (presenter.pageNo >= presenter.totalPage) {
            setNoMoreData()
            return
        }
        // For example, at pageNo 2 of totalPage 3 this requests page 3, and the guard above stops
        // any further request.
        presenter.pageNo += 1
        presenter.loadMorePageData(presenter.pageNo, presenter.getDefaultPageSize(), tabType.type)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
