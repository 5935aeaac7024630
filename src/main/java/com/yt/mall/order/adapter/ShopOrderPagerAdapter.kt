/*
 * Pages through a fixed list of ShopOrderFragment instances, with one title per page, and
 * remembers which fragment the pager last made primary. getCurrentFragment returns that fragment,
 * or null until the pager first calls setPrimaryItem.
 */
package com.yt.mall.order.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.yt.mall.order.ShopOrderFragment

class ShopOrderPagerAdapter(fm: FragmentManager, private var pageItems: List<ShopOrderFragment>, private val titles: List<String>) : FragmentPagerAdapter(fm) {

    private var mCurrentFragment: Fragment? = null

    override fun getCount(): Int {
        return pageItems.size
    }

    override fun getItem(position: Int): ShopOrderFragment {
        return pageItems[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // titles needs at least as many entries as pageItems, or asking for a page's title throws.
        return titles[position]
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        if (`object` is Fragment) {
            mCurrentFragment = `object`
        }
        super.setPrimaryItem(container, position, `object`)
    }

    fun getCurrentFragment(): Fragment? {
        return mCurrentFragment
    }
}
