/*
 * Builds a provider holding a single tab. At construction it adds a WebTabFragment tab with id
 * "0", the given title and a normal/selected icon pair. The link is passed to the fragment as its
 * "url" argument.
 */
package com.yt.mall.webview.webtab

import android.content.Context
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.yt.mall.webview.R
import com.yt.mall.webview.fragment.WebTabFragment

class DefaultTabConfigProvider(val context: Context,
                               private val link: String?,
                               val title: String?) : TabConfigProvider() {
    init {
        addSingleTab()
    }

    private fun addSingleTab() {
        val tabIcon = ContextCompat.getDrawable(context, R.mipmap.icon_biqiang_default)
        val selectedTabIcon = ContextCompat.getDrawable(context, R.mipmap.icon_biqiang_default_selected)
        val args = Bundle().apply {
            putString("url", link)
        }
        // Both label colours are null, so TabButton.update uses its built-in fallback colours for
        // this tab.
        tabList.add(TabConfig("0", title, tabIcon, selectedTabIcon, null, null, WebTabFragment::class.java, args))
    }
}
