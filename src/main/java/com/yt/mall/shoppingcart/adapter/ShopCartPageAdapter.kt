/*
 * Pages over a fixed fragment list. Tab titles come only from pages that are ShopCartBaseFragment;
 * any other page gets a null title.
 */
package com.yt.mall.shoppingcart.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.yt.mall.shoppingcart.base.ShopCartBaseFragment

/**
 * 购物车三个子购物车（国内仓、保税区、海外直邮）的分页；标签文字取自各购物车的 getTabTitle。
 */
class ShopCartPageAdapter(fm: FragmentManager, private val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence? = (fragments[position] as? ShopCartBaseFragment)?.getTabTitle()
}
