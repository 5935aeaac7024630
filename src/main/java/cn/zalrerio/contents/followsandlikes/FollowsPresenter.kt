/*
 * Sends a follow or unfollow request for an author after checking the network. It shows a toast
 * when the check or the request fails, and success is not reported back to the view.
 */
package cn.zalrerio.contents.followsandlikes

import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.util.NetworkUtil
import com.yt.util.ToastUtils

class FollowsPresenter(val view: FollowsContract.View?) : FollowsContract.Presenter {

    init {
        // Registers itself with the view at construction, so the view holds this presenter as soon
        // as it exists.
        view?.setPresenter(this)
    }

    override fun changeAuthorFollow(authorId: String?, followFlag: Int?) {
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            ToastUtils.showShortToast("网络错误，请重试~")
            return
        }
        HopReq.createReq()
                .api("1.0.0/zalrerio.mall2c.content.author.follow")
                .addParam("authorId", authorId)
                .addParam("followFlag", followFlag)
                .start(object : ReqCallback<Any>() {
                    override fun onFailed(code: Int, msg: String?) {
                        ToastUtils.showShortToast(msg ?: "网络错误，请重试~")
                    }

                    override fun onSuccess(httpRes: HttpRes<Any>?) {
                    }
                })
    }

    override fun destroy() {
    }

    override fun start() {
    }
}
