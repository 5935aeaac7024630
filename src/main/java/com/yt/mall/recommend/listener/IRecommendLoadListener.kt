package com.yt.mall.recommend.listener

/**
 * Called when a first-page load ends, with separate noMore and noData flags.
 */
interface IRecommendLoadListener {

    /**
     * 首页数据加载完成的回调
     * @param noMore 没有更多数据
     * @param noData 没有数据
     */
    fun onFirstPageDataLoaded(noMore: Boolean, noData: Boolean)
}
