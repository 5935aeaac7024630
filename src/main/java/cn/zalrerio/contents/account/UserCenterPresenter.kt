/*
 * Implements the user center presenter on top of HopReq. getAccountInfo fetches an author's
 * profile and hands it to the view's header, and changeAuthorFollow posts a follow flag after a
 * network check. The view reference is nullable and destroy clears it, so callbacks that arrive
 * after destroy leave the UI untouched.
 */
package cn.zalrerio.contents.account

import cn.zalrerio.contents.Constants.API_AUTHOR_FOLLOW
import cn.zalrerio.contents.Constants.API_AUTHOR_INFO
import cn.zalrerio.contents.model.ContentUserVO

import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.util.NetworkUtil
import com.yt.util.ToastUtils

/**
 * 用户中心实现
 */
class UserCenterPresenter(private var view: UserCenterContract.View?) : UserCenterContract.Presenter {
    override fun start() {

    }

    /**
     * Unlike changeAuthorFollow, this makes no network check first, and a success with null data
     * still reaches setHeaderView as null.
     */
    override fun getAccountInfo(accountId: String?) {
        HopReq.createReq()
                .api(API_AUTHOR_INFO)
                .addParam("authorId", accountId)
                .start(object : ReqCallback<ContentUserVO>() {
                    override fun onSuccess(httpRes: HttpRes<ContentUserVO>?) {
                        view?.setHeaderView(httpRes?.data)
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        view?.showError(msg)
                    }
                })
    }

    override fun changeAuthorFollow(authorId: String?, followFlag: Int?) {
        // When offline, this returns early with a toast, so no request is sent.
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            ToastUtils.showShortToast("网络错误，请重试~")
            return
        }

        HopReq.createReq()
                .api(API_AUTHOR_FOLLOW)
                .addParam("authorId", authorId)
                .addParam("followFlag", followFlag)
                .start(object : ReqCallback<Any>() {
                    // Nothing here updates the view after the request; a failure only shows a
                    // toast. Follow state is not changed on success or restored on failure.
                    override fun onSuccess(httpRes: HttpRes<Any>?) {
                    }

                    // Falls back to a generic network message when the server gives none.
                    override fun onFailed(code: Int, msg: String?) {
                        ToastUtils.showShortToast(msg ?: "网络错误，请重试~")
                    }

                })
    }

    override fun destroy() {
        view = null
    }

}
