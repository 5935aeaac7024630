/*
 * Fetches one video's detail for a screen that pages up and down, asking whether to include the
 * previous and next entries. getVideoDetail checks connectivity and then sends one request on the
 * main thread, tied to the view's lifecycle. The result reaches the view through showDetail or
 * showError.
 */
package com.zalrerio.higo.api

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.zalrerio.higo.bean.VideoDetailData
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.util.NetworkUtil

/**
 * 好物圈视频详情上下页列表获取
 */
class HiVideoDetailListPresenter(context: Context, view: IHiVideoDetailListContract.View) : IHiVideoDetailListContract.Presenter {
    private var mView: IHiVideoDetailListContract.View? = view
    private var mContext: Context = context

    override fun start() {

    }

    override fun getVideoDetail(id: Int, tagId: String?, needPre: Boolean, needNext: Boolean) {
        // When offline it returns before building any request, so the view gets the same error
        // text that a null response would give.
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            mView?.showError("网络竟然崩溃了")
            return
        }
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/mall.videobuy.getVideoBuy")
                .onMainThread()
                .cancelRequestOnStop(mView as LifecycleOwner)
                .addNonNullableData("videoBuyId", id)
                .addNonNullableData("tagId", tagId)
                .addNonNullableData("needPre", needPre)
                .addNonNullableData("needBehind", needNext)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<VideoDetailData>>() {
                    override fun onSuccess(t: BaseResponse<VideoDetailData>?, authFail: Boolean) {
                        if (t != null) {
                            // needPre and needNext are passed back so the view knows which
                            // neighbours this response was asked for.
                            mView?.showDetail(t.data, needPre, needNext);
                        } else {
                            mView?.showError("网络竟然崩溃了")

                        }

                    }

                    override fun onFailure(throwable: Throwable?) {
                        mView?.showError(throwable?.message ?: "网络竟然崩溃了")

                    }
                })
    }

    override fun destroy() {

    }
}
