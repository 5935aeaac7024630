/*
 * Serves checkout coupon tab fragments to a ViewPager and answers per-tab questions for its host.
 * Each answer comes from the fragment at that index: its title, whether it is the selectable tab,
 * and whether the commit button should show.
 */
package cn.zalrerio.coupon.component.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import cn.zalrerio.coupon.component.order.OrderCouponBaseFragment

class OrderSelectCouponPagerAdapter(
    fm: FragmentManager,
    fragments: ArrayList<OrderCouponBaseFragment>
) : FragmentPagerAdapter(fm) {

    var pages = fragments

    override fun getCount(): Int {
        return pages.size
    }

    override fun getItem(position: Int): Fragment {
        return pages[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return pages[position].getTabName()
    }

    /**
     * Each of these helpers indexes pages directly, so a position outside 0 until getCount throws.
     */
    fun selectableTabChoose(position: Int): Boolean {
        return pages[position].selectableCouponTab()
    }

    fun showCommitButton(position: Int): Boolean {
        return pages[position].showCommitButton()
    }

    fun getOnePage(position: Int): OrderCouponBaseFragment {
        return pages[position]
    }

}
