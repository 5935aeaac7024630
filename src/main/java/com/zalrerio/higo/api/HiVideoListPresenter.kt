/*
 * Drives the paged video feed and the top theme strip. getVideoList advances or resets
 * mCurrentPage before each request. Its callback appends results to mLists or undoes the page step
 * on failure, which keeps the counter and the accumulated list in step. getTopTheme is independent
 * and only prints its failures.
 */
package com.zalrerio.higo.api

import androidx.lifecycle.LifecycleOwner
import com.zalrerio.higo.bean.HiVideo
import com.zalrerio.higo.bean.TopThemeRes
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.simple_network_lib.retrofit.config.BaseResponse

/**
 * 好物圈获取接口
 */
class HiVideoListPresenter(view: IHiVideoContract.View) : IHiVideoContract.Presenter {
    private var mView: IHiVideoContract.View? = view

    /** 当前页数 */
    private var mCurrentPage = 1

    /**
     * Holds every page loaded so far; showList always gets a copy of this whole list, not just the
     * new page, so the list the view holds keeps the previous count until it is replaced.
     */
    private var mLists = arrayListOf<HiVideo>()

    override fun start() {

    }

    override fun getTopTheme() {
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.mall.videobuy.queryTopTheme")
                .onMainThread()
                .cancelRequestOnStop(mView as LifecycleOwner)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<TopThemeRes>>() {
                    override fun onSuccess(t: BaseResponse<TopThemeRes>?, authFail: Boolean) {
                        // A missing response or missing body is dropped silently, and a failure is
                        // only printed.
                        val data = t?.data
                        if (data != null) {
                            mView?.showTopTheme(data.style, data.themeList);
                        }
                    }

                    override fun onFailure(throwable: Throwable?) {
                        throwable?.printStackTrace()
                    }
                })
    }

    override fun getVideoList(refresh: Boolean) {
        // The page is moved before the request is built, so the request carries the new number; a
        // refresh always restarts at 1.
        if (refresh)
            mCurrentPage = 1
        else
            mCurrentPage++
        ZalrerioRequestHelper.createHopRequest().api("1.0.1/zalrerio.mall.videobuy.queryVideoBuyByPage")
                .onMainThread()
                .cancelRequestOnStop(mView as LifecycleOwner)
                .addNonNullableData("pageNo", mCurrentPage)
                .addNonNullableData("pageSize", 20)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<List<HiVideo>>>() {
                    override fun onSuccess(t: BaseResponse<List<HiVideo>>?, authFail: Boolean) {
                        if (t?.data != null) {
                            if (refresh)
                                // mLists is cleared only once refresh data has arrived, so a
                                // failed refresh keeps the old items.
                                mLists.clear()
                            mLists.addAll(t.data)
                            mView?.showList(ArrayList(mLists), refresh)
                            // Example: with totalPage 3, loading page 3 calls setNoMoreData; the
                            // check compares for equality with the current page.
                            if (mCurrentPage == t.totalPage)
                                mView?.setNoMoreData()
                        } else {
                            // Undoes the increment so the next load-more asks for the same page
                            // again: if page 3 fails, the counter returns to 2 and the next call
                            // requests 3.
                            if (!refresh)
                                mCurrentPage--
                            mView?.showErrorMessage("网络竟然崩溃了", refresh)
                        }
                    }

                    override fun onFailure(throwable: Throwable?) {
                        if (!refresh)
                            mCurrentPage--
                        mView?.showErrorMessage(throwable?.message ?: "网络竟然崩溃了", refresh)
                    }
                })
    }

    override fun destroy() {

    }
}
