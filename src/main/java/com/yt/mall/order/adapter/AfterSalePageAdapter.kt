/*
 * Pages a fixed, caller-supplied list of fragments in a ViewPager.
 */
package com.yt.mall.order.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 售后订单分页（退款订单、换货订单）；titles 与 pageItems 按位置对应。
 */
class AfterSalePageAdapter(fm: FragmentManager, private val pageItems: List<Fragment>, private val titles: List<String>) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int = pageItems.size

    override fun getItem(position: Int): Fragment = pageItems[position]

    /**
     * titles must be at least as long as pageItems. getCount follows pageItems, so a missing title
     * throws here.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles[position]
}
