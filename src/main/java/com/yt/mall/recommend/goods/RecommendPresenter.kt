/*
 * Fetches a realtime top recommendation for one goods item and passes the result to the view.
 * Constructing the presenter registers it with the view. loadRtRecommendByItem builds a request
 * from the item id, the category key and the realtime recommend type. The request is tied to the
 * view's lifecycle so that it is cancelled on destroy, and its callback runs on the main thread.
 */
package com.yt.mall.recommend.goods

import androidx.lifecycle.LifecycleOwner
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.http.LifeCycleFlag
import com.yt.mall.recommend.goods.model.RecommendGoodsModel
import com.yt.mall.recommend.utils.RECOMMEND_TYPE_REALTIME
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.utils.isNotUseless

class RecommendPresenter(val view: RecommendContract.View?) :
    RecommendContract.Presenter {

    init {
        view?.setPresenter(this)
    }

    override fun start() {}
    override fun destroy() {}
    override fun loadRtRecommendByItem(item: RecommendGoodsModel?, cateKey: String?) {
        ZalrerioRequestHelper.createHopRequest().api(
            API
        ).onMainThread().cancelRequestOnStop(view as LifecycleOwner?, LifeCycleFlag.ON_DESTROY)
            .addNullableData("itemId", item?.id)
            .addNullableData("cateKey", cateKey)
            .addNullableData("recommendType", RECOMMEND_TYPE_REALTIME)
            .propose(
                object : BaseRequest.ResponseCallback<BaseResponse<RecommendGoodsModel>>() {
                    override fun onSuccess(
                        t: BaseResponse<RecommendGoodsModel>?,
                        fromCache: Boolean
                    ) {
                        val data = t?.data
                        // The response counts as loaded only when data exists, its title passes
                        // isNotUseless and itemList has at least one entry. For example, a valid
                        // title with an empty itemList still sends null to the view.
                        val loadSuccess =
                            data != null && data.title.isNotUseless() && !data.itemList.isNullOrEmpty()
                        view?.rtRecommendLoaded(if (loadSuccess) data else null)
                    }

                    // The failure branch does nothing, so rtRecommendLoaded is called only from
                    // onSuccess.
                    override fun onFailure(t: Throwable) {
                    }
                })

    }


    companion object {
        private val API =
            "1.0.0/zalrerio.mall.item.getTopRecommendByItemId.app"
    }
}
