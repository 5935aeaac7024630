/*
 * Shows a screen with used-coupon and expired-coupon tabs, built on CouponCenterBaseActivity, with
 * a top bar titled "失效券" and no right icon. Both tabs use InvalidCouponListFragment and differ
 * only in the TabType passed in. When a tab is selected, the screen matches its tabType and sends
 * one tracking event for it.
 */
package cn.zalrerio.coupon.component.center

import cn.zalrerio.coupon.component.TabType

import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.yt.mall.base.CustomUiConfig
import com.yt.statistics.annotation.AutoTracePage
import com.yt.util.Logs

@AutoTracePage(areaExpose = true)
class CouponCenterInvalidListActivity : CouponCenterBaseActivity() {

    override fun initCustomConfig(): CustomUiConfig {
        val config = CustomUiConfig()
        config.mTopbarMiddleAreaName = "失效券"
        config.mIsDisplayRightIcon = false
        return config
    }

    override fun initPageList(): ArrayList<CouponCenterBaseFragment> {
        val fragmentList = ArrayList<CouponCenterBaseFragment>()
        // List order sets tab order, so "已使用" is the first tab and "已过期" the second.
        fragmentList.add(InvalidCouponListFragment("已使用", TabType.USED_COUPON_TYPE))
        fragmentList.add(InvalidCouponListFragment("已过期", TabType.EXPIRED_COUPON_TYPE))
        return fragmentList
    }

    override fun tabSelected(fragment: CouponCenterBaseFragment) {
        Logs.e("$this tabSelected()")
        // Tab types are matched by identity, and a fragment of any other type sends no event.
        if (fragment.tabType === TabType.USED_COUPON_TYPE) {
            // Each branch gets a DataPairs from getInstance, sets a name, type "1" and id on it,
            // then passes it to TraceService.onEvent.
            val instance = DataPairs.getInstance()
            instance.eventName("已使用tab")
            instance.eventType("1")
            instance.eventId("6.1.109.1.1")
            TraceService.onEvent(instance)
        } else if (fragment.tabType === TabType.EXPIRED_COUPON_TYPE) {
            val instance = DataPairs.getInstance()
            instance.eventName("已过期tab")
            instance.eventType("1")
            instance.eventId("6.1.109.1.2")
            TraceService.onEvent(instance)
        }
    }
}
