/*
 * Fetches tab configs and parsed key content through ZalrerioRequestHelper and passes the results
 * to the view. The presenter registers itself on the view at construction. Both requests cast the
 * view to LifecycleOwner, so the view must implement it or the call throws.
 */
package com.yt.mall.webview.webtab

import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonObject
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.mall.webview.model.ParSecretKey
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.util.ToastUtils

class WebTabPresenter(view: WebTabContract.View) : WebTabContract.Presenter {
    override fun start() {

    }

    override fun destroy() {

    }

    internal var view: WebTabContract.View = view
    private val mWebTabApi: String = "1.0.1/zalrerio.ope.validTabInfo.getByType"

    init {
        view.setPresenter(this)
    }

    override fun getTabConfigs(type: String?, index: String, urlParams: Map<*, *>?) {
        // 生成request body
        val requestJson = JsonObject()
        // The body is {type, index, params}; for example, urlParams {"a": "1"} yields params {"a":
        // "1"}.
        requestJson.addProperty("type", type)
        requestJson.addProperty("index", index)
        val paramsJson = JsonObject()
        try {
            // Non-String keys or values become null through as?; an exception ends the loop early
            // but keeps earlier entries, and the request still goes out.
            urlParams?.keys?.forEach {
                paramsJson.addProperty(it as? String, urlParams[it] as? String)
            }
        } catch (e: Exception) {
        }
        requestJson.add("params", paramsJson)

        ZalrerioRequestHelper.createHopRequest()
                .api(mWebTabApi)
                .onMainThread()
                .cancelRequestOnStop(view as LifecycleOwner)
                .data(requestJson)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<TabTos>>() {
                    override fun onSuccess(response: BaseResponse<TabTos>?, fromCache: Boolean) {
                        // Data may be null, and updateTabs receives it unchanged.
                        view.updateTabs(response?.data)
                    }

                    override fun onFailure(throwable: Throwable) {
                        // Failures show the empty state instead of tabs.
                        view.showEmpty()
                    }
                })
    }

    /**
     *  解析排口令内容
     */
    fun getParSecretKey(spKey: String?, itemId: Long?) {
        // The loading indicator is hidden on both success and failure.
        view.showLoading(true)
        ZalrerioRequestHelper
                .createHopRequest()
                .api("1.0.0/mall.home.getPaiSecretKey")
                .onMainThread()
                .cancelRequestOnStop(view as LifecycleOwner)
                .addNonNullableData("spKey", spKey)
                .addNonNullableData("itemId", itemId)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<ParSecretKey>?>() {
                    override fun onSuccess(response: BaseResponse<ParSecretKey>?, fromCache: Boolean) {
                        view.hideLoading()
                        // A null body or data skips showPaiSecretKey, so only the loader is
                        // hidden.
                        response?.data?.apply {
                            view.showPaiSecretKey(pasteText)
                        }
                    }

                    override fun onFailure(throwable: Throwable) {
                        view.hideLoading()
                        ToastUtils.showShortToast(throwable.message)
                    }
                })
    }

}
