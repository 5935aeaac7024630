/*
 * Supplies tab fragments by index from a list of TabConfig, creating a fresh fragment from each
 * config's class and attaching its bundle as arguments.
 */
package com.yt.mall.webview.webtab

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class TabViewAdapter(fm: FragmentManager?, private val list: List<TabConfig>?) : YTFragmentTabView.FragmentStateTabViewAdapter(fm) {
    override fun getItem(i: Int): Fragment? {
        try {
            // A bad index or a class that can't be instantiated lands in the catch, and null is
            // returned instead of a fragment.
            val fragment = list?.get(i)?.clz?.newInstance()
            if (list?.get(i)?.bundle != null && fragment != null) {
                fragment.arguments = list[i].bundle
            }
            return fragment
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun getCount(): Int {
        return list?.size ?: 0
    }

}
