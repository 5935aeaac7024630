/*
 * Supplies the recommendations on the search page. It registers the title and goods models with a
 * OneAdapter and loads one page of goods from a search-type repository. Each goods item is then
 * mapped to one of three holders. Because register links RecommendGoodsModel to this linker,
 * linkHolder's result indexes the array from getHolderInfoList, so the two must stay in the same
 * order.
 */
package com.yt.mall.recommend.search

import com.zalrerio.holder.HolderInfo
import com.zalrerio.holder.OneAdapter
import com.zalrerio.holder.OneToManyLinker
import com.zalrerio.model.recommend.RecommendTitleVO
import com.zalrerio.paging.data.ILoadDataCallback
import com.yt.mall.recommend.R
import com.yt.mall.recommend.goods.RecommendGoodsDataRepository
import com.yt.mall.recommend.goods.model.RecommendGoodsModel
import com.yt.mall.recommend.utils.RECOMMEND_TYPE_SEARCH
import com.yt.mall.recommend.utils.TYPE_CONTENTS
import com.yt.mall.recommend.utils.TYPE_TOP
import com.yt.mall.service.IRecommendService

class IRecommendServiceImpl : IRecommendService, OneToManyLinker<RecommendGoodsModel> {
    /**
     * The repository is built on the first load, with RECOMMEND_TYPE_SEARCH as its recommend type.
     */
    private val repository: RecommendGoodsDataRepository by lazy {
        RecommendGoodsDataRepository(false, "", "", false, null, RECOMMEND_TYPE_SEARCH, null, null)
    }

    /**
     * register holder
     */
    override fun register(adapter: OneAdapter<*>) {
        adapter.register(RecommendTitleVO::class.java)
        adapter.register(RecommendGoodsModel::class.java, this)
    }

    override fun load(callback: Function3<String?, List<*>?, Boolean, Unit>) {
        // Requests 20 items per call. Results are passed straight to the callback, with a null
        // hasMore treated as false; an error reports (null, null, false).
        repository.getData(
            20,
            object : ILoadDataCallback<String, RecommendGoodsModel> {
                override fun onStart() {}
                override fun onResult(
                    wrapper: String, result: List<RecommendGoodsModel>?, hasMore: Boolean?, loadNextWhenEmpty: Boolean?
                ) {
                    callback.invoke(wrapper, result, hasMore ?: false)
                }

                override fun onError(message: String) {
                    callback.invoke(null, null, false)
                }
            }
        )
    }

    override fun getHolderInfoList(): Array<HolderInfo> {
        return arrayOf(
            HolderInfo.info(SearchRecommendHolder::class.java, R.layout.item_view_recommend_goods),
            HolderInfo.info(SearchRecommendContentHolder::class.java, R.layout.item_view_recommend_contents),
            HolderInfo.info(SearchRecommendTopHolder::class.java, R.layout.item_view_recommend_top),
        )
    }

    /**
     * 通过recommendType建立数据与viewHolder的连接
     */
    override fun linkHolder(data: RecommendGoodsModel?, pos: Int): Int {
        // A null model or an unknown type falls to 0, the plain goods holder. For example,
        // TYPE_TOP returns 2, which selects SearchRecommendTopHolder.
        return when (data?.recommendType) {
            TYPE_CONTENTS -> {
                1
            }
            TYPE_TOP -> {
                2
            }
            else -> {
                0
            }
        }
    }

}
