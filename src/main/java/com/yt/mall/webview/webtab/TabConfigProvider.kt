/*
 * Base for tab sources: subclasses fill tabList, and getTabList exposes that same list typed as
 * List.
 */
package com.yt.mall.webview.webtab

open class TabConfigProvider {
    @JvmField
    protected var tabList = ArrayList<TabConfig>()

    interface TabConfigChangedListener {
        fun onTabConfigChange()
    }

    var listener: TabConfigChangedListener? = null

    fun getTabList(): List<TabConfig> {
        return tabList
    }
}
