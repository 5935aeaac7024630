/*
 * Holds one tab's settings from the tab request: colors, icon URLs, name, order and red pill; only
 * tabValue is non-null, and it becomes the tab fragment's url argument.
 */
package com.yt.mall.webview.webtab

import cn.zalrerio.vm.model.redpill.RedPill

data class TabTo(val activeBgColor: String?
        , val activeIconUrl: String?
        , val activeTextColor: String?
        , val defaultBgColor: String?
        , val defaultIconUrl: String?
        , val defaultTextColor: String?
        , val linkUrl: String?
        , val onOff: Boolean?
        , val tabId: Int?
        , val tabName: String?
        , val tabOrder: Int?
        , val redPill: RedPill?
        , val tabValue: String)
