/*
 * Wraps the tab list with an image URL; either may be null.
 */
package com.yt.mall.webview.webtab

data class TabTos(val imageUrl: String?, val tabTos: List<TabTo>?)
