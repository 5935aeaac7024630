/*
 * Exposes a paged list of often-bought goods built from the repository's page size and prefetch
 * settings, along with its load states and retry. onScreenCreated must run first; until then every
 * accessor returns null and retry does nothing.
 */
package com.yt.favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.zalrerio.paging.data.IDataSource
import com.zalrerio.paging.data.PageDataSourceFactory
import com.zalrerio.paging.state.NetworkState
import com.yt.favorites.model.OftenBuyGoodsModel
import com.yt.favorites.presenter.OftenBuyDataRepository

class OftenBuyViewModel(private val repository:OftenBuyDataRepository):ViewModel() {

    var dataSource: IDataSource<String, OftenBuyGoodsModel>?=null

    fun onScreenCreated() {
        val config = PagedList.Config.Builder()
            .setPageSize(repository.configPageSize)
            .setEnablePlaceholders(false)
            .setPrefetchDistance(repository.configPrefetchDistance)
            .build()
        // Keeps the factory's data source so that its load states and retry can be reached through
        // this ViewModel.
        PageDataSourceFactory(repository).apply {
            dataSource = mCustomPageDataSource
        }.let { dataSourceFactory->
            myDatas = LivePagedListBuilder(dataSourceFactory, config).build()
        }
    }


    var myDatas: LiveData<PagedList<OftenBuyGoodsModel>>? = null

    fun initialLoadState(): LiveData<NetworkState>?{
        return dataSource?.initialLoad
    }

    /**
     * 刷新数据
     */
    fun updateKeyword(keyword:String){
        // Nothing here triggers a reload; it only changes the parameters the repository uses on
        // its next load.
        repository.resetParams()
        repository.keyword = keyword
    }


    fun paginatedLoadState(): LiveData<NetworkState>?{
        return dataSource?.networkState
    }

    fun retry(){
        // retry is nullable, so the call is skipped when the data source provides none.
        dataSource?.retry?.invoke()
    }

}
