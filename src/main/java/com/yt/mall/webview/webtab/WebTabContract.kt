/*
 * Pairs the tab screen's view, which receives tabs or pasted-text content, with a presenter that
 * fetches tab configs.
 */
package com.yt.mall.webview.webtab

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

class WebTabContract {
    interface View: BaseView<Presenter> {
        fun updateTabs(tabTos: TabTos?)

        fun showPaiSecretKey(content: String)
    }

    interface Presenter : BasePresenter {
        fun getTabConfigs(type: String?, index: String, urlParams: Map<*, *>?)
    }
}
