/*
 * Traces a selection of tab 0 only once the user has moved off the default tab. Choosing any later
 * tab clears the activity's isDefaultTab flag.
 */
package com.yt.mall.home

import com.google.android.material.tabs.TabLayout
import com.zalrerio.codeless.agent.PluginAgent

/**
 * 首页 tab 选中监听器。
 */
internal class TabSelectedListener(private val factory: TabSelectedListenerFactory) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        PluginAgent.onTabSelected(tab)
        // A null tab maps to -1, which neither traces nor clears the flag.
        val position = tab?.position ?: -1
        if (!factory.activity.isDefaultTab && position == 0) {
            // 非默认选中时才打点
            factory.activity.traceTabSelected(position)
        }
        if (position > 0) {
            factory.activity.isDefaultTab = false
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
