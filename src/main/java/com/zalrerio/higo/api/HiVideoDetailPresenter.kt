/*
 * Handles the video detail page's side actions: loading the goods tied to a video, and liking or
 * sharing it. Each method builds its own request, delivered on the main thread and cancelled with
 * the view's lifecycle, so the view must also be a LifecycleOwner or the cast throws. The three
 * calls share no state and can be made in any order. Only like and share report failures to the
 * view.
 */
package com.zalrerio.higo.api

import androidx.lifecycle.LifecycleOwner
import com.zalrerio.higo.bean.RelationGoods
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.simple_network_lib.retrofit.config.BaseResponse

/**
 * 好物圈视频详情获取接口
 */
class HiVideoDetailPresenter(view: IHiVideoDetailContract.View) : IHiVideoDetailContract.Presenter {
    private var mView: IHiVideoDetailContract.View? = view

    override fun start() {

    }

    override fun getRelationGoodsList(id: Int) {
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/mall.videobuy.queryVideoBuyItems")
                .onMainThread()
                .cancelRequestOnStop(mView as LifecycleOwner)
                .addNonNullableData("id", id)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<List<RelationGoods>>>() {
                    override fun onSuccess(t: BaseResponse<List<RelationGoods>>?, authFail: Boolean) {
                        // A null response or a failed request leaves the view unchanged, and
                        // nothing is shown for this call.
                        if (t != null) {
                            mView?.showRelationGoods(t.data)
                        }
                    }

                    override fun onFailure(throwable: Throwable?) {

                    }
                })
    }

    override fun doLike(id: Int?) {
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/mall.videobuy.likeVideoBuy")
                .onMainThread()
                .cancelRequestOnStop(mView as LifecycleOwner)
                .addNonNullableData("id", id)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<Boolean>>() {
                    override fun onSuccess(t: BaseResponse<Boolean>?, authFail: Boolean) {
                        if (t != null) {
                            // The server answers with a Boolean: true means the like was recorded,
                            // and false sends the server's message to showError.
                            if (t.data) {
                                mView?.likeSuccess()
                            } else
                                mView?.showError(t.message)
                        }
                    }

                    override fun onFailure(throwable: Throwable?) {
                        mView?.showError("网络竟然崩溃了")
                    }
                })
    }

    override fun doShare(id: Int?) {
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/mall.videobuy.shareVideoBuy")
                .onMainThread()
                .cancelRequestOnStop(mView as LifecycleOwner)
                .addNonNullableData("id", id)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<Boolean>>() {
                    override fun onSuccess(t: BaseResponse<Boolean>?, authFail: Boolean) {
                        // Follows the same rule as doLike: false forwards the server's message,
                        // and a null response is ignored without notice.
                        if (t != null) {
                            if (t.data) {
                                mView?.shareSuccess()
                            } else
                                mView?.showError(t.message)
                        }
                    }

                    // A transport failure shows the fixed network text, not the throwable's
                    // message.
                    override fun onFailure(throwable: Throwable?) {
                        mView?.showError("网络竟然崩溃了")
                    }
                })
    }

    override fun destroy() {

    }
}
