/*
 * Pairs the feed's view and presenter: the presenter fetches pages and the top theme, and the view
 * receives the accumulated list, errors and the end-of-data signal.
 */
package com.zalrerio.higo.api

import com.zalrerio.higo.bean.HiVideo
import com.zalrerio.higo.bean.TopTheme
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

/**
 * 好物圈获取接口
 */
interface IHiVideoContract {
    interface View : BaseView<Presenter> {
        fun showList(list: MutableList<HiVideo>?, refresh: Boolean)

        fun showErrorMessage(msg: String?, refresh: Boolean)

        fun showTopTheme(style: Int, list: List<TopTheme>?)

        fun setNoMoreData()
    }

    interface Presenter : BasePresenter {
        fun getVideoList(refresh: Boolean)

        fun getTopTheme()
    }
}
