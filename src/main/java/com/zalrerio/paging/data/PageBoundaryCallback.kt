/*
 * Fetches pages from a repository when the Paging library reports an empty list or reaches its
 * last item. It writes each page through the database handler on the I/O executor and publishes
 * status as LiveData. Separate callback objects handle the first page and later pages. Each posts
 * the wrapper, then chooses a status from the page's emptiness and its hasMore flag. A load starts
 * only while networkState is not LOADING, and a failure can store a retry lambda that repeats the
 * request.
 */
package com.zalrerio.paging.data

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.zalrerio.paging.state.NetworkState
import java.util.concurrent.Executor

class PageBoundaryCallback<E, T>(
    private val ioExecutor: Executor?, private val dbHandler: IDataBaseHandler<T>?, private val repository: IDataRepository<E, T>?
) : PagedList.BoundaryCallback<T>(), IDataSource<E, T> {

    /**
     * retry the last method used to load data
     */
    override var retry: (() -> Any)? = null

    override val wrapperData = MutableLiveData<E>()

    override val networkState = MutableLiveData<NetworkState>()

    override val initialLoad = MutableLiveData<NetworkState>()

    /**
     * The last item the library reported. setRetry reuses it to request the same next page again.
     */
    private var mItemAtEnd: T? = null

    private val mInitialLoadDataCallback: ILoadDataCallback<E, T> = object : ILoadDataCallback<E, T> {
        override fun onStart() {
            networkState.postValue(NetworkState.LOADING)
            initialLoad.postValue(NetworkState.LOADING)
        }

        override fun onResult(wrapper: E, result: List<T>?, hasMore: Boolean?, loadNextWhenEmpty: Boolean?) {
            onInitialDataFetched(wrapper, result, hasMore)
        }

        override fun onError(message: String) {
            // Retrying a failed first page calls onZeroItemsLoaded again, so the LOADING guard
            // still applies.
            retry = {
                onZeroItemsLoaded()
            }
            setFailedStatus(message, true)
        }
    }

    private val mMoreLoadDataCallback: ILoadDataCallback<E, T> = object : ILoadDataCallback<E, T> {
        override fun onStart() {
            networkState.postValue(NetworkState.LOADING)
        }

        override fun onResult(wrapper: E, result: List<T>?, hasMore: Boolean?, loadNextWhenEmpty: Boolean?) {
            onMoreDataFetched(wrapper, result, hasMore, loadNextWhenEmpty)
        }

        override fun onError(message: String) {
            setRetry()
            setFailedStatus(message, false)
        }
    }

    /**
     * 加载第一页数据。
     * 如果正在加载，进另一次onZeroItemsLoaded，此时忽略此次加载。
     */
    override fun onZeroItemsLoaded() {
        if (networkState.value != NetworkState.LOADING) {
            repository?.getFirstPageData(mInitialLoadDataCallback)
        }
    }

    override fun onItemAtEndLoaded(itemAtEnd: T) {
        Log.d("GGG", "onItemAtEndLoaded $this networkState ${networkState.value}")
        if (networkState.value != NetworkState.LOADING) {
            mItemAtEnd = itemAtEnd
            repository?.getMoreData(mMoreLoadDataCallback)
        }
    }

    private fun setRetry() {
        // No end item has been seen yet, so retry stays null.
        retry = if (mItemAtEnd != null) {
            {
                onItemAtEndLoaded(mItemAtEnd!!)
            }
        } else null
    }

    private fun onInitialDataFetched(wrapper: E, data: List<T>?, hasMore: Boolean?) {
        wrapperData.postValue(wrapper)
        if (data.isNullOrEmpty()) {
            setNoDataStatus()
        } else {
            ioExecutor?.execute {
                dbHandler?.insertResultIntoDb(true, data)

                val pageSize = repository?.configPageSize ?: 0

                // hasMore decides first. Only when it is null does size count: with a page size of
                // 20, a page of 12 rows gives NO_MORE and a page of 20 gives LOADED. A missing
                // repository gives a page size of 0, so size never triggers NO_MORE.
                if (hasMore == true) {
                    setInitialLoadedStatus()
                    setLoadedStatus()
                } else if (hasMore == false || data.size < pageSize) {
                    // Only initialLoad receives NO_MORE here, so networkState keeps the LOADING
                    // value from onStart.
                    setNoMoreStatus(true)
                } else {
                    setInitialLoadedStatus()
                    setLoadedStatus()
                }
            }
        }
    }

    private fun onMoreDataFetched(wrapper: E, data: List<T>?, hasMore: Boolean?, loadNextWhenEmpty: Boolean?) {
        wrapperData.postValue(wrapper)
        if (data.isNullOrEmpty()) {
            // An empty page that claims more data is treated as a failure, with a fixed message
            // and a retry from the same end item.
            if (hasMore == true) {
                setRetry()
                setFailedStatus("请重试", false)
            } else {
                setNoMoreStatus(false)
            }
        } else {
            ioExecutor?.execute {
                dbHandler?.insertResultIntoDb(false, data)

                // A null hasMore counts as more data. Unlike the first page, no size check
                // applies.
                if (hasMore == false) {
                    setNoMoreStatus(false)
                } else {
                    setLoadedStatus()
                }
            }
        }
    }
}
