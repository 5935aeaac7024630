/*
 * Loads videos for one tag in pages of 20, together with a banner picture. getThemeVideo shares
 * mCurrentPage and mLists across calls. Each call steps the page, sends the request, and then
 * appends the results or rolls the page back.
 */
package com.zalrerio.higo.api

import androidx.lifecycle.LifecycleOwner
import com.zalrerio.higo.bean.HiVideo
import com.zalrerio.higo.bean.HiVideoThemeRes
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.simple_network_lib.retrofit.config.BaseResponse

/**
 * 好物圈获取接口
 */
class HiVideoThemePresenter(view: IHiVideoThemeContract.View) : IHiVideoThemeContract.Presenter {
    private var mView: IHiVideoThemeContract.View? = view

    /** 当前页数 */
    private var mCurrentPage = 1

    /**
     * Accumulates all pages loaded since the last refresh, and the view receives a copy of it each
     * time.
     */
    private var mLists = arrayListOf<HiVideo>()

    override fun start() {

    }

    override fun getThemeVideo(refresh: Boolean, tagId: String?) {
        if (refresh)
            mCurrentPage = 1
        else
            mCurrentPage++
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.mall.videobuy.queryTagHiVideoList")
                .onMainThread()
                .cancelRequestOnStop(mView as LifecycleOwner)
                .addNonNullableData("tagId", tagId)
                .addNonNullableData("pageNo", mCurrentPage)
                .addNonNullableData("pageSize", 20)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<HiVideoThemeRes>>() {
                    override fun onSuccess(t: BaseResponse<HiVideoThemeRes>?, authFail: Boolean) {
                        if (t?.data != null) {
                            if (refresh)
                                mLists.clear()
                            // A body without videoBuyVOList still delivers the picture and the
                            // list: unchanged on load-more, empty after a refresh.
                            if (t.data.videoBuyVOList != null)
                                mLists.addAll(t.data.videoBuyVOList)
                            mView?.showData(t.data.picture, ArrayList(mLists), refresh)
                            if (mCurrentPage == t.totalPage)
                                mView?.setNoMoreData()
                        } else {
                            // A failed load-more steps the page back, for example from 4 to 3, so
                            // a retry requests page 4 again; the error goes to showError without
                            // the refresh flag.
                            if (!refresh && mCurrentPage > 1)
                                mCurrentPage--
                            mView?.showError("网络竟然崩溃了")
                        }
                    }

                    override fun onFailure(throwable: Throwable?) {
                        if (!refresh && mCurrentPage > 1)
                            mCurrentPage--
                        mView?.showError(throwable?.message ?: "网络竟然崩溃了")
                    }
                })
    }

    override fun destroy() {

    }
}
