/*
 * Exposes a LiveData PagedList of recommended goods backed by one RecommendGoodsDataRepository,
 * either straight from memory through PageDataSourceFactory or through a local database filled by
 * a PageBoundaryCallback. onScreenCreated must run first: until it does, myDatas, dataSource and
 * the state accessors are null. Only the database mode accepts real-time insertions, which, like
 * the database clearing in onCleared, go through one single-thread executor, so they run in the
 * order they were submitted.
 */
package com.yt.mall.recommend.goods

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.zalrerio.paging.data.IDataSource
import com.zalrerio.paging.data.PageBoundaryCallback
import com.zalrerio.paging.data.PageDataSourceFactory
import com.zalrerio.paging.state.NetworkState
import com.yt.mall.recommend.goods.db.RecommendDatabaseHandler
import com.yt.mall.recommend.goods.db.RecommendGoodsModelDb
import com.yt.mall.recommend.goods.model.RecommendGoodsModel
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/*
兼容数据库刷新和内存刷新
 */
class RecommendGoodsViewModel(
        private val repository: RecommendGoodsDataRepository,
        private var insertRecommendList: Boolean? = false) : ViewModel() {
    private val ioExecutor: ThreadPoolExecutor
    var myDatas: LiveData<PagedList<RecommendGoodsModel>>? = null
    /**
     * Whichever object drives loading in the chosen mode; the state, wrapper-data and retry
     * accessors all read from it.
     */
    var dataSource: IDataSource<String, RecommendGoodsModel>? = null
    var dbHandler: RecommendDatabaseHandler? = null
    var mPageBoundaryCallback:PageBoundaryCallback<String, RecommendGoodsModel>? =null

    /**
     * Both modes share one config: 10-item pages and initial load, no placeholders, and a prefetch
     * distance taken from the repository.
     */
    fun onScreenCreated(app: Application?) {
        val pagedListConfig: PagedList.Config = PagedList.Config.Builder().setPageSize(
                repository.configPageSize).setInitialLoadSizeHint(
                repository.configPageSize).setEnablePlaceholders(
                false).setPrefetchDistance(repository.configPrefetchDistance).build()

        // Database mode needs the application; with a null app nothing is created, and every
        // accessor keeps returning null.
        if (insertRecommendList == true) {
            app?.run {
                val db = RecommendGoodsModelDb.create(this)
                dbHandler = RecommendDatabaseHandler(db)
                dbHandler?.run {
                    mPageBoundaryCallback=PageBoundaryCallback(ioExecutor, this, repository)
                    dataSource = mPageBoundaryCallback
                }
                // Rows come from the database's paging source, and the boundary callback asks the
                // repository for more when the list runs out.
                myDatas = LivePagedListBuilder(db.beans().sourceFactory(), pagedListConfig).
                        setBoundaryCallback(mPageBoundaryCallback).
                        build()
            }
        } else {
           // In memory mode, the factory's page data source calls the repository directly.
           val pageDataSourceFactory = PageDataSourceFactory<String, RecommendGoodsModel>(repository)
            dataSource = pageDataSourceFactory.mCustomPageDataSource
            myDatas = LivePagedListBuilder(pageDataSourceFactory, pagedListConfig).build()
        }

    }



    fun listWrapperData(): LiveData<String>? {
        return dataSource?.run {
            wrapperData
        }
    }

    fun initialLoadState(): LiveData<NetworkState>? {
        return dataSource?.run {
            initialLoad
        }
    }
    fun reset(){
        // Invalidating the current data source makes the paged list rebuild from a fresh one;
        // before the first list is delivered this does nothing.
        myDatas?.value?.dataSource?.run {
            invalidate()
        }
    }

    fun paginatedLoadState(): LiveData<NetworkState>? {
        return dataSource?.run {
            networkState
        }
    }

    fun retry() {
        dataSource?.run {
            retry?.invoke()
        }
    }

    /**
     * 实时更新
     * 将实时推荐商品插入到 parentIndex 之后第二个位置
     */
    fun insertItem(parentIndex: Int?, insertItem: RecommendGoodsModel?): Boolean {
        if (insertRecommendList == true && insertItem != null) {
            // The flag is set on the item even when parentIndex is null or negative and nothing is
            // inserted.
            insertItem.isRealTimeRecommend = true
            parentIndex?.run {
                if (this > -1) {
                    // This is two places past the parent, e.g. parentIndex 5 gives position 7.
                    val targetIndex = this + 2
                    ioExecutor.execute(object : Runnable {
                        override fun run() {
                            dbHandler?.insert(targetIndex, insertItem)
                        }
                    })
                }
            }
        }
        // Always true, whether or not an insert was queued.
        return true
    }

    /**
     * 移除所有监听并重置请求参数
     */
    fun removeAllObservers(owner: LifecycleOwner?) {
        owner?.run {
            myDatas?.removeObservers(this)
            listWrapperData()?.removeObservers(this)
            initialLoadState()?.removeObservers(this)
            paginatedLoadState()?.removeObservers(this)
        }
        // Runs even with a null owner; bumping the generation also discards any response still in
        // flight.
        repository.resetParams()
    }

    /**
     *更新类别
     */
    fun updateCategory(cateKey: String?) {
        // Null becomes an empty string; only requests sent after this call use the new key.
        repository.categoryKey = cateKey ?: ""
    }

    override fun onCleared() {
        super.onCleared()
        // Queued behind any pending inserts on the same single thread.
        ioExecutor.execute {
            dbHandler?.clearAll()
        }
    }

    init {
        // Its one thread ends when idle, so a discarded view model leaves no thread behind, and a
        // boundary callback that still fires after onCleared is not refused.
        ioExecutor = ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, LinkedBlockingQueue())
        ioExecutor.allowCoreThreadTimeOut(true)
    }
}
