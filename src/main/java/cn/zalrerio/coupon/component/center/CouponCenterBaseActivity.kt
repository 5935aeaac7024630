/*
 * Hosts a tabbed coupon list screen in which subclasses supply the page fragments and react to tab
 * changes. initView builds a pager adapter from initPageList and picks the starting page from the
 * launch intent's status extra. It then links the TabLayout to the pager. Every tab selection
 * after the first is passed to tabSelected along with the fragment at the pager's current index.
 * Fragments push their counts into tab titles through setTabLayoutText and ask for the selected
 * tab through getSelectTabType.
 */
package cn.zalrerio.coupon.component.center

import android.content.Intent
import android.os.Bundle
import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.component.TabType
import cn.zalrerio.coupon.component.adapter.CouponViewPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.nav.Nav
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.util.Logs
import com.yt.widgets.NoScrollViewPagers

abstract class CouponCenterBaseActivity : BaseToolBarActivity() {

    /**
     * Stays true until the first onTabSelected call, which is then ignored. After that it stays
     * false for the activity's life, so every later selection reaches tabSelected.
     */
    private var initFlag = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Nav.inject(this)
    }

    override fun setLayoutResId(): Int {
        return R.layout.zalrerio_coupon_activity_coupon_center_list
    }

    override fun initView() {
        findViewById<NoScrollViewPagers>(R.id.coupon_view_pager)?.adapter =
                CouponViewPagerAdapter(
                        supportFragmentManager,
                        initPageList()
                )
        // The starting page is set on the pager before the tab layout is linked at the end of this
        // method.
        findViewById<NoScrollViewPagers>(R.id.coupon_view_pager)?.currentItem = defaultSelectTab(intent)
        findViewById<TabLayout>(R.id.coupon_tab_layout)?.addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                PluginAgent.onTabSelected(tab)
                Logs.e("CouponCenterBaseAct", "onTabSelected(),tab=${tab?.text}")
                // The first selection comes from the initial setup and is skipped
                if (initFlag) {
                    initFlag = false
                    return
                }
                // The pager's current index decides which fragment goes to tabSelected, not the
                // tab argument. If the adapter is not a CouponViewPagerAdapter, nothing is called.
                val pagerAdapter =
                        findViewById<NoScrollViewPagers>(R.id.coupon_view_pager)?.adapter

                (pagerAdapter as? CouponViewPagerAdapter)?.let { adapter ->
                    findViewById<NoScrollViewPagers>(R.id.coupon_view_pager)?.currentItem?.let {
                        tabSelected(adapter.getCurrentItem(it))
                    }
                }
            }
        })
        findViewById<TabLayout>(R.id.coupon_tab_layout)?.setupWithViewPager(findViewById(R.id.coupon_view_pager))
    }

    abstract fun initPageList(): ArrayList<CouponCenterBaseFragment>

    abstract fun tabSelected(fragment: CouponCenterBaseFragment)

    /**
     * The title changes only when count differs from the fragment's stored tabCount. For example,
     * count 5 on a fragment whose tabCount is 0 gives "<tabName>(5)", and a second call with 5
     * does nothing. A missing fragment or tab at tabIndex is silently skipped.
     */
    fun setTabLayoutText(tabIndex: Int, count: Int) {
        (findViewById<NoScrollViewPagers>(R.id.coupon_view_pager)?.adapter as? CouponViewPagerAdapter)?.getCurrentItem(
                tabIndex
        )?.apply {
            if (tabCount != count) {
                tabCount = count
                findViewById<TabLayout>(R.id.coupon_tab_layout)?.getTabAt(tabIndex)?.text =
                        "$tabName($count)"
            }
        }
    }

    /**
     * Gives TabType.NONE when the pager's current index is unavailable or no tab type comes back
     * from the adapter. The elvis `return` inside the argument leaves the whole method early.
     */
    fun getSelectTabType(): TabType {
        return (findViewById<NoScrollViewPagers>(R.id.coupon_view_pager)?.adapter as? CouponViewPagerAdapter)?.getCurrentItem(
                findViewById<NoScrollViewPagers>(R.id.coupon_view_pager)?.currentItem
                        ?: return TabType.NONE
        )?.tabType
                ?: return TabType.NONE
    }

    companion object {
        const val BUNDLE_KEY_STATUS = "status"

        const val COUPON_STATUS_UN_RECEIVE = 0
        const val COUPON_STATUS_USABLE = 1
        const val COUPON_STATUS_USED = 2
        const val COUPON_STATUS_EXPIRED = 3

        /**
         * Maps the "status" string extra to a page index. "0" (unreceived) and "2" (used) give 0,
         * and "1" (usable) and "3" (expired) give 1. A missing or unrecognised value falls back to
         * 0, and so does an Int extra stored under the same key, because it reads as null here.
         */
        fun defaultSelectTab(intent: Intent): Int {
            val status = intent.getStringExtra(BUNDLE_KEY_STATUS)
            return if (COUPON_STATUS_UN_RECEIVE.toString() == status) {
                0
            } else if (COUPON_STATUS_USED.toString() == status) {
                0
            } else if (COUPON_STATUS_USABLE.toString() == status) {
                1
            } else if (COUPON_STATUS_EXPIRED.toString() == status) {
                1
            } else {
                0
            }
        }
    }
}
