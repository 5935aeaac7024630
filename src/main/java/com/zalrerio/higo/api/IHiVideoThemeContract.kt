/*
 * Pairs the tag-theme view and presenter: the presenter pages a tag's videos, and the view gets
 * the banner URL, the accumulated list and the end-of-data signal.
 */
package com.zalrerio.higo.api

import com.zalrerio.higo.bean.HiVideo
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

/**
 * 好物圈活动主题获取接口
 */
interface IHiVideoThemeContract {
    interface View : BaseView<Presenter> {
        fun showData(bannerUrl: String?, list: MutableList<HiVideo>?, refresh: Boolean)

        fun setNoMoreData()
    }

    interface Presenter : BasePresenter {
        fun getThemeVideo(refresh: Boolean, tagId: String?)
    }
}
