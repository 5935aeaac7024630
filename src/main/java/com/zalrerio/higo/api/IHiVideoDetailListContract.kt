/*
 * Pairs the view and presenter for fetching a video detail with optional previous and next
 * entries; showDetail receives the requested flags along with the data.
 */
package com.zalrerio.higo.api

import com.zalrerio.higo.bean.VideoDetailData
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

/**
 * 好物圈详情上下页获取接口
 */
interface IHiVideoDetailListContract {
    interface View : BaseView<Presenter> {
        fun showDetail(reponse: VideoDetailData, needPre: Boolean, needNext: Boolean)
    }

    interface Presenter : BasePresenter {
        fun getVideoDetail(id: Int, tagId: String?, needPre: Boolean, needNext: Boolean)
    }
}
