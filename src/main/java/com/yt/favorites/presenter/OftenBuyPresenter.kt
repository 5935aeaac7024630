/*
 * Drives the often-bought goods list, both pull-to-refresh and load-more, and adding or removing
 * favorites. onRefresh and onLoadMore set pageNo and isRefresh, then share one request. The
 * response callback uses those two fields to replace or extend the list and to decide whether this
 * is the last page. Items build up in mListFav across pages, and the server's itemPosition is sent
 * back in the next request. Favorite requests pass the tapped position back to the view without
 * changing it.
 */
package com.yt.favorites.presenter

import androidx.lifecycle.LifecycleOwner
import com.yt.favorites.midplatform.FavPlatform
import com.yt.favorites.model.FavGoodsModel
import com.yt.favorites.model.OftenBuyData
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.statistics.RedpilStatisticsHandler

class OftenBuyPresenter(view: OftenBuyContract.View) : OftenBuyContract.Presenter {
    /**
     * Taken from each successful response and compared with pageNo to detect the last page.
     */
    private var mTotalPage = 0
    private var pageNo = 1
    private val pageSize = 20
    private var isRefresh = false
    /**
     * The same list object is handed to the view every time, holding all pages loaded since the
     * last successful refresh.
     */
    private var mListFav: MutableList<FavGoodsModel> = ArrayList()
    private var mItemPosition: Int = 0
    private var mView: OftenBuyContract.View? = view
    /**
     * Set by onRefresh. When true, a refresh does not show the loading indicator.
     */
    private var errorshow = false

    override fun getOftenBuyData() {
        if (isRefresh && !errorshow) {
            mView?.showLoading(false)
        }
        ZalrerioRequestHelper.createHopRequest()
                .api(mView?.getApi())
                .onMainThread()
                .cancelRequestOnStop(mView as LifecycleOwner?)
                .addNonNullableData("pageNo", pageNo)
                .addNonNullableData("pageSize", pageSize)
                .addNonNullableData("itemPosition", mItemPosition)
                .addNonNullableData("filterOptionList", mView?.getOptionList())
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<OftenBuyData?>>() {

                    override fun onSuccess(response: BaseResponse<OftenBuyData?>?, isCache: Boolean) {
                        mView?.hideLoading()
                        if (response != null && response.data != null) {
                            // Cleared only when data arrives, so the next refresh shows the
                            // loading indicator again.
                            errorshow = false

                            //处理请求到的数据
                            val data = response.data

                            //如果是刷新，清空数据
                            if (isRefresh) {
                                // Clearing waits until a refresh succeeds, so a failed refresh
                                // keeps the old items on screen.
                                mListFav.clear()
                            }
                            mTotalPage = response.totalPage
                            data!!.itemList?.let { mListFav.addAll(it) }
                            // Red-pill statistics are reported only on refresh, not for each
                            // loaded page.
                            if (data.redPill != null && isRefresh) {
                                RedpilStatisticsHandler.customPageAreaEvent(data.redPill.uttl, "001", data.redPill.utrp, data.redPill.extendFields)
                            }
                            mView?.setOftenBuyData(mListFav, data.topFilterList, isRefresh,
                                    pageNo >= mTotalPage)
                            if (isRefresh && mView != null) {
                                mView?.setTitleData(data.topFloor?.navigationList)
                            }
                            // Sent back as itemPosition in the next request.
                            mItemPosition = data.itemPosition
                            if (pageNo >= mTotalPage && mView != null) {
                                mView?.noMoreData()
                            }
                        } else {
                            // Load-more had already moved pageNo forward, so a failure moves it
                            // back. For example, 2 becomes 3 for the request and returns to 2, and
                            // a retry asks for page 3 again.
                            if (!isRefresh) pageNo--
                            mView?.showError("服务器异常，请稍后再试", isRefresh)
                        }
                    }

                    override fun onFailure(throwable: Throwable?) {
                        mView?.hideLoading()
                        if (!isRefresh) pageNo--
                        mView?.showError(throwable?.message ?: "接口异常", isRefresh)
                    }

                })
    }

    override fun addFavorite(itemid: String, position: Int) {
        ZalrerioRequestHelper.createHopRequest()
                .api(FavPlatform.getInstance().api.addFavApi())
                .onMainThread()
                .cancelRequestOnStop(mView as LifecycleOwner?)
                .addNonNullableData("itemId", itemid)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<Boolean?>>() {
                    override fun onSuccess(response: BaseResponse<Boolean?>?, isCache: Boolean) {
                        // The Boolean in the response is not checked; any successful reply counts
                        // as added.
                        mView?.addSuccess(position)
                    }

                    override fun onFailure(throwable: Throwable?) {
                        mView?.showError(throwable?.message ?: "收藏操作失败", false)
                    }

                })
    }

    override fun removeFavorite(itemid: String, position: Int) {
        ZalrerioRequestHelper.createHopRequest()
                .api(FavPlatform.getInstance().api.removeFavApi())
                .onMainThread()
                .cancelRequestOnStop(mView as LifecycleOwner?)
                .addNonNullableData("itemId", itemid)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<Boolean?>>() {
                    override fun onSuccess(response: BaseResponse<Boolean?>?, isCache: Boolean) {
                        // As with adding, any successful reply reports removal for the given
                        // position.
                        mView?.removeSuccess(position)
                    }

                    override fun onFailure(throwable: Throwable?) {
                        mView?.showError(throwable?.message ?: "取消操作失败", false)
                    }
                })
    }

    /**
     * 下拉刷新
     */
    fun onRefresh(error: Boolean) {
        // Passing true skips the loading indicator for this refresh.
        this.errorshow = error
        isRefresh = true
        // Refresh always restarts at page 1. The list is replaced only once that page arrives.
        pageNo = 1
        getOftenBuyData()
    }

    /**
     * 上拉加载
     */
    fun onLoadMore() {
        isRefresh = false
        // pageNo advances before the request and is stepped back if it fails.
        pageNo++
        getOftenBuyData()
    }

    override fun destroy() {
    }

    override fun start() {
    }
}
