/*
 * Declares the view/presenter pair: the presenter exposes two query calls, and the view receives
 * their results as a nullable WhiteStripAccountInfo or OpenStatusInfo.
 */
package com.zalrerio.whitestrip.main

import com.zalrerio.whitestrip.main.resp.OpenStatusInfo
import com.zalrerio.whitestrip.main.resp.WhiteStripAccountInfo
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

object WhiteStripMainContract {
    interface View : BaseView<Presenter> {
        fun showData(data: WhiteStripAccountInfo?)
        fun showOpenStatus(data: OpenStatusInfo?)
    }

    interface Presenter : BasePresenter {
        fun getHomePageInfo()
        fun queryOpenStatus()
    }
}
