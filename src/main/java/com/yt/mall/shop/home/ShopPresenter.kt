/*
 * Fetches the shop home screen's data and hands each result to the view: shop details, the share
 * QR code, the audit state and the ad banner. Three of the calls use the same request builder,
 * which delivers callbacks on the main thread and cancels the request when the view stops. This
 * needs the view to be a LifecycleOwner or null, because the cast would otherwise throw. The
 * banner comes instead from a resources service that is looked up at call time. destroy clears the
 * view, and every callback reaches it through a null-safe call, so responses that arrive later are
 * dropped.
 */
package com.yt.mall.shop.home

import androidx.lifecycle.LifecycleOwner
import cn.zalrerio.biz.resources.data.AdData
import cn.zalrerio.biz.resources.service.IResourcesService
import com.zalrerio.nav.Nav
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.base.model.SearchHint
import com.yt.mall.shop.home.model.ShopManagerData
import com.yt.mall.shop.home.model.ShopQRVo
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.util.ToastUtils

class ShopPresenter constructor(_view: ShopContract.View?) : ShopContract.Presenter {

    override fun destroy() {
        view = null
    }

    override fun start() {
    }

    /**
     * Set from the constructor argument.
     */
    var view: ShopContract.View? = _view

    /**
     * Runs after view is assigned because initializers execute in declaration order, so the view
     * gets this presenter to call back into.
     */
    init {
        view?.setPresenter(this)
    }

    override fun getShopInfo() {
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.mall2c.c.shop.microShopManager")
                .onMainThread()
                .cancelRequestOnStop(view as LifecycleOwner?)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<ShopManagerData>>() {
                    override fun onSuccess(t: BaseResponse<ShopManagerData>?, fromCache: Boolean) {
                        // A response without data is shown as empty rather than as an error; only
                        // request failures reach showError.
                        if (t?.data != null) {
                            view?.showShopInfo(t.data!!)
                        } else {
                            view?.showEmpty()
                        }
                    }

                    override fun onFailure(throwable: Throwable?) {
                        view?.showError(throwable?.message)
                    }
                })
    }

    override fun getShareQRCode() {
        // This is the only request that shows a loading indicator, and both outcomes hide it
        // again.
        view?.showLoading(true)
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.c.shop.shopQrCode")
                .onMainThread()
                .cancelRequestOnStop(view as LifecycleOwner?)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<ShopQRVo>>() {
                    override fun onSuccess(t: BaseResponse<ShopQRVo>?, fromCache: Boolean) {
                        view?.hideLoading()
                        // A success without data only hides the loader, with no popup and no
                        // message.
                        if (t?.data != null) {
                            view?.showSharePopup(t!!.data)
                        }
                    }

                    override fun onFailure(throwable: Throwable?) {
                        view?.hideLoading()

                        // Failures show as a toast rather than as the view's error state.
                        ToastUtils.showShortToast(throwable?.message)
                    }
                })
    }

    override fun getMicroShopAuthState() {
        // Sends scenes 3 and the ref page name with the request; the reply is read as a
        // SearchHint.
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.4/mall.home.otherData")
                .onMainThread()
                .cancelRequestOnStop(view as LifecycleOwner?)
                .addNonNullableData("scenes", 3)
                .setRefPage("MicroShopPage")
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<SearchHint>>() {
                    override fun onSuccess(t: BaseResponse<SearchHint>?, fromCache: Boolean) {
                        // Only the audit result is passed on; if it is missing, the view is not
                        // called.
                        t?.data?.auditResult?.let { view?.showAuthInfo(it) }
                    }

                    override fun onFailure(throwable: Throwable?) {
                        ToastUtils.showShortToast(throwable?.message)
                    }
                })
    }

    override fun queryAdBanner() {
        // If no resources service is found, nothing happens and the view gets no banner call.
        Nav.getService(IResourcesService::class.java)?.run {
            getResources(70, "wxdPage", object : ReqCallback<AdData>() {
                override fun onSuccess(httpRes: HttpRes<AdData>) {
                    view?.setAdBanner(httpRes.data)
                }

                override fun onFailed(code: Int, msg: String) {
                    // A failure still calls the view, with null.
                    view?.setAdBanner(null)
                }
            })
        }
    }
}
