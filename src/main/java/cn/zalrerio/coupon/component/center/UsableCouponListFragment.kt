/*
 * Shows the usable-coupon tab with load-more enabled. A refresh loads page 1 of the usable type.
 * Loading more picks the query type from the last coupon in the adapter.
 */
package cn.zalrerio.coupon.component.center

import cn.zalrerio.coupon.component.TabType

class UsableCouponListFragment(tab: String = "可使用" ) :
    CouponCenterBaseFragment(tab) {

    override val tabType: TabType
        get() = TabType.USABLE_COUPON_TYPE

    /**
     * 是否启用上拉加载更多
     */
    override fun enableLoadMore(): Boolean = true

    /**
     * 刷新列表
     */
    override fun refreshPage() {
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
        // If the last coupon has started, the next page is queried as the usable type, and
        // otherwise as NOT_STARTED. With no last coupon, nothing loads and pageNo stays the same.
        val lastCoupon = getAdapterLastCoupon()
        if (lastCoupon != null) {
            val couponType: Int
            couponType =
                if (lastCoupon.start) tabType.type else TabType.NOT_STARTED_COUPON_TYPE.type
            presenter.pageNo = presenter.pageNo + 1
            presenter.loadMorePageData(presenter.pageNo, presenter.getDefaultPageSize(), couponType)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
