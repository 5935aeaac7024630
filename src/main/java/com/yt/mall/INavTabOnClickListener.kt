/*
 * Callback the bottom bar uses to report a tap on its current home tab.
 */
package com.yt.mall

interface INavTabOnClickListener {
    fun onTabClicked(id: Int)
}
