/*
 * Loads one page of visitor data per call and passes it to the view. The view owns the page
 * number, and the presenter reads it both before the request and inside the callback. Total pages
 * are refreshed only from first-page responses. After destroy clears the view, later callbacks
 * touch no UI.
 */
package com.yt.mall.shop.visitor

import androidx.lifecycle.LifecycleOwner
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.shop.visitor.model.TodayVisitorVo

class TodayVisitorPresenter(mView: TodayVisitorContract.View?) : TodayVisitorContract.Presenter {

    var mView: TodayVisitorContract.View? = mView
    /**
     * Returned by getTotalPage; stays 10 until a first-page response replaces it.
     */
    var mTotalPage: Int = 10

    override fun start() {

    }

    override fun destroy() {
        mView = null
    }

    override fun getTotalPage(): Int = mTotalPage

    override fun getVisitorInfo() {
        // Parsed as (pageNo ?: 0) == 1, so loading shows only for page one and not once the view
        // is gone.
        if (mView?.getPageNo() ?: 0 == 1) {
            mView?.showLoading(true)
        }
        // The view is cast to LifecycleOwner, so any view passed in must also implement it.
        HopReq.createCancellableReq(mView as LifecycleOwner?)
            .api("1.0.0/zalrerio.c.shop.getMyNewCustomerList")
            .addNonNullParam("pageNo", mView?.getPageNo())
            .addNonNullParam("pageSize", 10)
            .start(object : ReqCallback<TodayVisitorVo>() {
                override fun onSuccess(result: HttpRes<TodayVisitorVo>?) {
                    mView?.hideLoading()
                    result?.run {
                        // An unsuccessful result only hides the loading indicator; nothing else is
                        // shown.
                        if (success) {
                            if (mView?.getPageNo() == 1) {
                                mTotalPage = totalPage
                            }
                            // The refresh flag is true for page one, so the view can replace its
                            // list rather than append.
                            mView?.showVisitorInfo(data, mView?.getPageNo() == 1)
                        }
                    }
                }

                override fun onFailed(code: Int, message: String?) {
                    mView?.hideLoading()
                    mView?.showError(message)
                }
            })

    }

}
