/*
 * Sends the recommended-goods requests for a view: loading the list, cancelling one item's
 * recommendation, and moving one item. Each request delivers its callback on the main thread and
 * is cancelled when the view's lifecycle stops. Results return through mView, and the fragment
 * reloads after a cancel or move succeeds.
 */
package com.yt.mall.shop.recommend

import androidx.lifecycle.LifecycleOwner

import com.google.gson.JsonArray
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.mall.shop.wdgoods.model.WdGood
import com.yt.mall.shop.wdgoods.model.WdGoodsResp
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.util.ToastUtils

class RecommendGoodsPresenter(view: RecommendGoodsContract.View?) : RecommendGoodsContract.Presenter {

    /**
     * The view is nullable so that destroy can drop it. When a request is built, a non-null view
     * that is not a LifecycleOwner makes the cast throw ClassCastException.
     */
    var mView : RecommendGoodsContract.View? = view

    override fun start() {

    }

    override fun getRecommendGoods() {
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/zalrerio.c.app.searchRecommendItemList")
            .onMainThread()
            .cancelRequestOnStop(mView as LifecycleOwner?)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<WdGoodsResp>>() {
                override fun onSuccess(response: BaseResponse<WdGoodsResp>?, success: Boolean) {
                    // If success is false, the empty state is shown. If it succeeds with a null
                    // response or null data, null is passed on, and the fragment turns that into
                    // the empty state too.
                    if (success) {
                        mView?.showRecommendGoods(
                            if (response != null && response.data != null) response.data.itemList else null
                        )
                    } else {
                        mView?.showEmpty()
                    }
                }

                override fun onFailure(error: Throwable?) {
                    mView?.showError(error?.message)
                }
            })
    }

    override fun cancelRecommendGood(good: WdGood) {
        // The loading indicator shown here is hidden in both onSuccess and onFailure.
        mView?.showLoading(true)

        // The endpoint takes a list of ids, so the single id is wrapped in a one-element
        // JsonArray.
        val goodIdList = JsonArray()
        goodIdList.add(good.id)

        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/zalrerio.c.item.batchSetItemRecommend")
            .onMainThread()
            .cancelRequestOnStop(mView as LifecycleOwner?)
            .addNonNullableData("itemIdList", goodIdList)
            .addNonNullableData("isRecommend", false)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<Boolean>>() {
                override fun onSuccess(response: BaseResponse<Boolean>?, success: Boolean) {
                    mView?.hideLoading()
                    // When success is false there is no result callback and no message; only the
                    // loading indicator is removed.
                    if (success) {
                        mView?.cancelRecommendResult(good)
                    }
                }

                override fun onFailure(e: Throwable?) {
                    mView?.hideLoading()
                    ToastUtils.showInCenter(e?.message)
                }
            })
    }

    /**
     * action is sent unchanged as the option value, and the fragment passes 8, 9 or 10.
     */
    override fun moveRecommendGood(good: WdGood, action: Int) {
        mView?.showLoading(true)
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/zalrerio.c.app.moveRecommendItem")
            .onMainThread()
            .cancelRequestOnStop(mView as LifecycleOwner?)
            .addNonNullableData("itemId", good.id)
            .addNonNullableData("option", action)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<Boolean>>() {
                override fun onSuccess(response: BaseResponse<Boolean>?, success: Boolean) {
                    mView?.hideLoading()
                    if (success) {
                        mView?.moveRecommendGoodResult(good, action)
                    }
                }

                override fun onFailure(e: Throwable?) {
                    mView?.hideLoading()
                    ToastUtils.showInCenter(e?.message)
                }
            })
    }

    /**
     * After this, pending callbacks find mView null and do nothing to the view, but the toast in
     * onFailure is still shown.
     */
    override fun destroy() {
        mView = null
    }
}
