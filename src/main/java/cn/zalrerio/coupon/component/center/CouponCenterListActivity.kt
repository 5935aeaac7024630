/*
 * Runs the main coupon screen, with a claimable tab and a usable tab, and labels the usable tab
 * with a coupon count fetched from CouponRequest. The count is queried when initData runs and
 * again each time the usable tab is selected. Tab selections and the top-bar right button each
 * send a tracking event. The right button then opens the "/CouponCenterInvalidList" route.
 */
package cn.zalrerio.coupon.component.center

import android.view.View

import cn.zalrerio.coupon.component.TabType
import cn.zalrerio.coupon.list.CouponRequest

import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.nav.Nav
import com.yt.mall.base.CustomUiConfig
import com.yt.statistics.annotation.AutoTracePage
import com.yt.util.Logs

@AutoTracePage(areaExpose = true)
class CouponCenterListActivity : CouponCenterBaseActivity() {

    companion object {
        const val KEY_CLOSE_COUPON_NOTIFICATION = "close_coupon_notification"
    }

    override fun initData() {
        // The callback's count goes to tab index 1, which is the usable tab because initPageList
        // adds that fragment second.
        CouponRequest.queryCouponTotalCount(TabType.USABLE_COUPON_TYPE.type) {
            setTabLayoutText(1, it)
        }
    }

    override fun initPageList(): ArrayList<CouponCenterBaseFragment> {
        val fragmentList = ArrayList<CouponCenterBaseFragment>()
        // Index 0 is the claimable tab and index 1 the usable tab, and initData's label index
        // depends on this order.
        fragmentList.add(UnReceiveCouponListFragment())
        fragmentList.add(UsableCouponListFragment())
        return fragmentList
    }

    override fun tabSelected(fragment: CouponCenterBaseFragment) {
        Logs.e("$this tabSelected()")
        if (fragment.tabType === TabType.USABLE_COUPON_TYPE) {
            // Running the count query again on each selection refreshes the usable tab's label
            // whenever that tab is shown.
            initData()
            val instance = DataPairs.getInstance()
            instance.eventName("可使用tab")
            instance.eventType("1")
            instance.eventId("6.1.13.1.2")
            TraceService.onEvent(instance)

        } else if (fragment.tabType === TabType.CAN_RECEIVE_COUPON_TYPE) {
            val instance = DataPairs.getInstance()
            instance.eventName("可领取tab")
            instance.eventType("1")
            instance.eventId("6.1.13.1.1")
            TraceService.onEvent(instance)
        }
    }

    override fun initCustomConfig(): CustomUiConfig {
        val config = CustomUiConfig()
        config.mTopbarMiddleAreaName = "优惠券"
        // This right-area label is the button that onToolbarRightPress handles.
        config.mTopbarRightAreaName = "失效券"
        return config
    }

    override fun onToolbarRightPress(v: View?) {
        val instance = DataPairs.getInstance()
        instance.eventName("失效券按钮")
        instance.eventType("1")
        instance.eventId("6.1.13.3.3")
        // The event is sent before navigation starts.
        TraceService.onEvent(instance)
        Nav.from(this).to("/CouponCenterInvalidList")
    }
}
