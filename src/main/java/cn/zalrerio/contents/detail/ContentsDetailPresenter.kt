/*
 * Loads one content item's detail and sends follow and praise changes to the backend through
 * HopReq. start() checks the network first, then requests the item by the id the view returns and
 * passes the result, or the error message, back to the view. The two change methods fire a request
 * and do not update the view themselves. Only the follow request reports a failure, as a toast.
 */
package cn.zalrerio.contents.detail

import cn.zalrerio.contents.model.ContentItemVO
import cn.zalrerio.contents.model.ContentMaterialDetailVO
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.util.NetworkUtil
import com.yt.util.ToastUtils

class ContentsDetailPresenter(private var view: ContentsDetailContract.View)
    : ContentsDetailContract.Presenter {

    private var mRelationItems: MutableList<ContentItemVO>? = null

    override fun start() {
        // With no network no request is made, and the view shows its no-network state.
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            view.showNoNetwork()
        } else {
            HopReq.createReq()
                    .api("1.0.0/zalrerio.mall2c.content.getById")
                    .addParam("contentId", view.getContentId())
                    .start(object : ReqCallback<ContentMaterialDetailVO>() {
                        override fun onSuccess(httpRes: HttpRes<ContentMaterialDetailVO>?) {
                            // A null response or null data is passed on as null, so setDetail must
                            // accept a missing detail.
                            view.setDetail(httpRes?.data)
                        }

                        override fun onFailed(code: Int, msg: String?) {
                            // The message may be null, and it goes to the view unchanged.
                            view.showError(msg)
                        }
                    })
        }
    }

    override fun destroy() {
    }

    /**
     * Success is ignored and a failure only shows a toast, so the view must update its follow
     * state itself.
     */
    override fun changeAuthorFollow(authorId: Long?, followFlag: Int?) {
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            ToastUtils.showShortToast("网络错误，请重试~")
        } else {
            HopReq.createReq()
                    .api("1.0.0/zalrerio.mall2c.content.author.follow")
                    .addParam("authorId", authorId)
                    .addParam("followFlag", followFlag)
                    .start(object : ReqCallback<Any>() {
                        override fun onSuccess(httpRes: HttpRes<Any>?) {
                        }

                        override fun onFailed(code: Int, msg: String?) {
                            // A null server message falls back to the same text as the no-network
                            // toast.
                            ToastUtils.showShortToast(msg ?: "网络错误，请重试~")
                        }
                    })
        }
    }

    /**
     * Sends the praise change for the content id the view currently returns. Both success and
     * failure are ignored, so the view keeps whatever praise state it has already shown.
     */
    override fun changeContentPraise(praiseFlag: Int?) {
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            ToastUtils.showShortToast("网络错误，请重试~")
        } else {
            HopReq.createReq()
                    .api("1.0.0/zalrerio.mall2c.content.praise")
                    .addParam("id", view.getContentId())
                    .addParam("recordType", 1)
                    .addParam("praiseFlag", praiseFlag)
                    .start(object : ReqCallback<Any>() {
                        override fun onSuccess(httpRes: HttpRes<Any>?) {
                        }

                        override fun onFailed(code: Int, msg: String?) {
                        }
                    })
        }
    }
}
