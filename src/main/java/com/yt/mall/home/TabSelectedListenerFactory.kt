/*
 * Each invoke builds a new TabSelectedListener tied to this activity.
 */
package com.yt.mall.home

internal class TabSelectedListenerFactory(val activity: HomeActivity) : () -> TabSelectedListener {
    override fun invoke(): TabSelectedListener {
        return TabSelectedListener(this)
    }
}
