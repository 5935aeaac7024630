/*
 * Builds a LiveData stream of paged follow lists over FollowsDataRepository. It also exposes the
 * wrapper data, the load states, and retry and reset for the current data source. onScreenCreated
 * must run first: until then every accessor returns null, and reset and retry do nothing.
 */
package cn.zalrerio.contents.followsandlikes

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import cn.zalrerio.contents.model.ContentUserVO
import com.zalrerio.paging.data.IDataSource
import com.zalrerio.paging.data.PageBoundaryCallback
import com.zalrerio.paging.data.PageDataSourceFactory
import com.zalrerio.paging.state.NetworkState

class FollowsViewModel(
        private val repository: FollowsDataRepository
) : ViewModel() {

    var myDatas: LiveData<PagedList<ContentUserVO>>? = null
    var dataSource: IDataSource<String, ContentUserVO>? = null
    var mPageBoundaryCallback: PageBoundaryCallback<String, ContentUserVO>? = null

    fun onScreenCreated(app: Application) {
        // Page size and initial load both come from the repository (10 items), and prefetch starts
        // 4 items from the end of the loaded list.
        val config = PagedList.Config.Builder()
                .setPageSize(repository.configPageSize)
                .setInitialLoadSizeHint(repository.configPageSize)
                .setEnablePlaceholders(false)
                .setPrefetchDistance(repository.configPrefetchDistance).build()
        val dataSourceFactory = PageDataSourceFactory<String, ContentUserVO>(repository)
        dataSource = dataSourceFactory.mCustomPageDataSource
        myDatas = LivePagedListBuilder<Int, ContentUserVO>(dataSourceFactory, config)
                .build()
    }

    fun listWrapperData(): LiveData<String>? = dataSource?.wrapperData

    fun initialLoadState(): LiveData<NetworkState>? = dataSource?.initialLoad

    fun reset() {
        // Invalidating the current source makes LivePagedListBuilder ask the factory for a new one
        // and emit a fresh list.
        myDatas?.value?.dataSource?.invalidate()
    }

    fun paginatedLoadState(): LiveData<NetworkState>? = dataSource?.networkState

    fun retry() {
        dataSource?.retry?.invoke()
    }
}
