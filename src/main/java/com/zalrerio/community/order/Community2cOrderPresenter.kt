/*
 * Requests order pages and order exports, and reports the results to the View. queryOrder(false)
 * checks the network, clears the page cursor and shows loading. queryOrder(true) reuses the
 * pageModel saved from the previous success, so a load-more must follow a successful refresh.
 * Every order request carries the view's status and search key and a page size of 20. Order
 * results reach the view only while mView.isValid, and the isLoadMore flag captured by the
 * callback decides whether the list is replaced or extended.
 */
package com.zalrerio.community.order

import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonObject
import com.zalrerio.community.model.Community2cOrder
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.simple_network_lib.retrofit.config.PageModel
import com.yt.util.NetworkUtil

class Community2cOrderPresenter(private val mView: Community2cOrderContract.View) : Community2cOrderContract.Presenter {
    /**
     * Page cursor from the last successful response, where null means the first page. It is
     * overwritten on each success, so a response without a pageModel resets it to null.
     */
    private var pageModel: PageModel? = null
    private val pageSize = 20

    override fun start() {
    }

    override fun queryOrder(isLoadMore: Boolean) {
        // Only a refresh checks the network first. A load-more is sent directly, and a failure
        // comes back through onFailed as a toast.
        if (!isLoadMore) {
            //先检查网络，无网直接不请求
            if (!NetworkUtil.isNetworkConnected(AppCoreRuntime.context)) {
                mView.showNoNetwork()
                return
            }
            pageModel = null
            mView.showLoading(true)
        }
        // The view is cast to LifecycleOwner for cancelOnStop; a view that is not a LifecycleOwner
        // would throw a ClassCastException here.
        HopReq.createReq().api("1.0.0/zalrerio.community.buy.order.list")
                .cancelOnStop(mView as LifecycleOwner?)
                .addParam("communityStatus", mView.getStatus())
                .addParam("searchValue", mView.getSearchKey())
                .addParam("pageSize", pageSize)
                .setPageModel(pageModel)
                .allowResNull(true)
                .start(object : ReqCallback<MutableList<Community2cOrder>>() {
                    // isLoadMore is passed on so the view can choose between a toast and the error
                    // state.
                    override fun onFailed(code: Int, info: String?) {
                        if (mView.isValid) {
                            mView.showError(info, isLoadMore)
                        }
                    }

                    override fun onSuccess(response: HttpRes<MutableList<Community2cOrder>>?) {
                        if (mView.isValid) {
                            mView.hideLoading()
                            pageModel = response?.pageModel
                            // A null response gives pageModel null, hasNext false and orders null.
                            // On a refresh this means setOrders shows the empty state with
                            // load-more off.
                            val hasNext = response?.hasNext ?: false
                            val orders: MutableList<Community2cOrder>? = response?.data
                            if (isLoadMore) {
                                mView.addOrders(orders, hasNext)
                            } else {
                                mView.setOrders(orders, hasNext)
                            }
                        }
                    }
                })
    }

    /**
     * Uses isNetworkAvailable, not isNetworkConnected. When offline it reports false with a fixed
     * message and never shows loading.
     */
    override fun export(start: String, end: String) {
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            mView.exportResult(false, "网络开小差了～")
            return
        }
        mView.showLoading(true)
        HopReq.createReq().api("1.0.0/zalrerio.buy.export.community")
                .cancelOnStop(mView as LifecycleOwner?)
                .addParam("beginTime", start)
                .addParam("endTime", end)
                .start(object : ReqCallback<JsonObject>() {
                    override fun onSuccess(response: HttpRes<JsonObject>?) {
                        val data: JsonObject? = response?.data
                        var result: Boolean? = null
                        // Each field is read in its own try block, so a missing or wrongly typed
                        // field only leaves that value null. For example, with no exportResult the
                        // view gets null and shows alterMessage as a toast.
                        try {
                            result = data?.get("exportResult")?.getAsBoolean()
                        } catch (e: java.lang.Exception) {
                        }
                        var alterMessage: String? = null
                        try {
                            alterMessage = data?.get("alterMessage")?.getAsString()
                        } catch (e: java.lang.Exception) {
                        }
                        mView.exportResult(result, alterMessage)
                    }

                    override fun onFailed(code: Int, info: String?) {
                        // Any request failure is reported as false, together with the server's
                        // info text.
                        mView.exportResult(false, info)
                    }
                })
    }

    override fun destroy() {
    }
}
