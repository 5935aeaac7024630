/*
 * Feeds a ViewPager with coupon-center fragments from the pages list. The page count, the fragment
 * and the tab title for a position all come from the fragment at that index, and its tabName
 * supplies the title.
 */
package cn.zalrerio.coupon.component.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import cn.zalrerio.coupon.component.center.CouponCenterBaseFragment

class CouponViewPagerAdapter(
    fm: FragmentManager,
    fragments: ArrayList<CouponCenterBaseFragment>
) : FragmentPagerAdapter(fm) {

    var pages = fragments

    override fun getCount(): Int {
        return pages.size
    }

    override fun getItem(position: Int): Fragment {
        return pages[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return pages[position].tabName
    }

    /**
     * Returns the fragment at the given index, not the page the pager is currently showing.
     */
    fun getCurrentItem(position: Int): CouponCenterBaseFragment {
        return pages[position]
    }

}
