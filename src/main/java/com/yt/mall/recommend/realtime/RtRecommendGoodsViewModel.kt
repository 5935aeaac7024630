/*
 * Holds the paged goods list for the fragment. onScreenCreated wraps the repository in a
 * PageDataSourceFactory, builds LiveData from it with LivePagedListBuilder, and keeps the
 * factory's data source so its initial-load state, per-page state and retry can be exposed. Until
 * then, dataSource and myDatas are null, the state getters return null and retry does nothing.
 * Page size and prefetch distance come from the repository, with placeholders off.
 */
package com.yt.mall.recommend.realtime

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.zalrerio.paging.data.IDataSource
import com.zalrerio.paging.data.PageDataSourceFactory
import com.zalrerio.paging.state.NetworkState
import com.yt.mall.recommend.realtime.model.GoodsItemModel

class RtRecommendGoodsViewModel : ViewModel {

    private val repository: RtRecommendGoodsDataRepository



    var dataSource: IDataSource<String, GoodsItemModel>? = null
    var myDatas: LiveData<PagedList<GoodsItemModel>>? = null

    val config: PagedList.Config

    constructor( repository: RtRecommendGoodsDataRepository):super(){
        this.repository = repository

        this.config = PagedList.Config.Builder()
            .setPageSize(repository.configPageSize)
            .setEnablePlaceholders(false)
            .setPrefetchDistance(repository.configPrefetchDistance)
            .build()
    }


    fun onScreenCreated() {
        val config = PagedList.Config.Builder()
            .setPageSize(repository.configPageSize)
            .setEnablePlaceholders(false)
            .setPrefetchDistance(repository.configPrefetchDistance)
            .build()

        val factory = PageDataSourceFactory<String, GoodsItemModel>(repository)
        dataSource = factory.mCustomPageDataSource

        myDatas = LivePagedListBuilder(factory, config).build()
    }



    fun initialLoadState(): LiveData<NetworkState>? {

        return dataSource?.initialLoad
    }


    fun paginatedLoadState(): LiveData<NetworkState>? {
        return dataSource?.networkState
    }


    fun retry() {
        // Retry runs only when both the data source and its retry callback are set.
        dataSource?.retry?.invoke()
    }
}
