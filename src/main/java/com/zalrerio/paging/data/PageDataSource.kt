/*
 * Connects an IDataRepository to Paging's page-keyed loading. loadInitial and loadAfter each give
 * the repository a callback, and its results go through onInitialDataFetched or onMoreDataFetched.
 * Those post the raw wrapper, choose a NetworkState and hand the items and next page key to
 * Paging. The four LiveData fields are shared state read from outside, and retry is replaced on
 * each error. With a null repository no load starts, and Paging's callbacks are never called.
 */
package com.zalrerio.paging.data

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.zalrerio.paging.state.NetworkState

/**
 * 多页Item的情况下分页加载，使用PageKey方式，通过传递的页数pageKey进行分页。
 * 同时可以接入服务端携带的是否有下一页的字段,
 * 上层不关心api层及网络框架细节,仅关心接口返回数据类型, 同时保留api层返回的数据类型E
 * 通过接口的loadInitial方法加载首屏的数据
 */

class PageDataSource<E, T>(private val repository: IDataRepository<E, T>?) : PageKeyedDataSource<Int, T>(), IDataSource<E, T> {
    /**
     * Null until the first failure; afterwards repeats the most recent failed load with the same
     * params and callback.
     */
    override var retry: (() -> Any)? = null
    override val wrapperData: MutableLiveData<E> = MutableLiveData()
    override val networkState: MutableLiveData<NetworkState> = MutableLiveData()
    override val initialLoad: MutableLiveData<NetworkState> = MutableLiveData()

    /**
     * 加载初始数据
     * @param params LoadInitialParams<Int> 请求的数量
     * @param callback LoadInitialCallback<Int, T> 回调结果数据
     */
    override fun loadInitial(params: LoadInitialParams<Int>,
                             callback: LoadInitialCallback<Int, T>) {
        getFirst(repository, params, callback)
    }

    private fun getFirst(
        repository: IDataRepository<E, T>?,
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, T>
    ) {
        repository?.getFirstPageData(object : ILoadDataCallback<E, T> {
            override fun onStart() {
                networkState.postValue(NetworkState.LOADING)
                // For the first page, LOADING goes to both networkState and initialLoad; later
                // pages post only to networkState.
                initialLoad.postValue(NetworkState.LOADING)
            }

            override fun onResult(wrapper: E, result: List<T>?, hasMore: Boolean?, loadNextWhenEmpty: Boolean?) {
                onInitialDataFetched(params.requestedLoadSize, wrapper as E, result as List<T>?, hasMore, callback)
            }

            override fun onError(message: String) {
                // Calling retry re-enters loadInitial, which asks the repository again with the
                // original params and callback.
                retry = {
                    loadInitial(params, callback)
                }
                setFailedStatus(message, true)
            }

        })
    }

    /**
     * 加载下一页的数据
     * @param params LoadParams<Int> 当前的页数
     * @param callback LoadCallback<Int, T>
     */
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, T>) {
        getMore(repository, params, callback)
    }

    private fun getMore(
        repository: IDataRepository<E, T>?,
        params: LoadParams<Int>,
        callback: LoadCallback<Int, T>
    ) {
        repository?.getMoreData(object : ILoadDataCallback<E, T> {
            override fun onStart() {
                networkState.postValue(NetworkState.LOADING)
            }

            override fun onResult(wrapper: E, result: List<T>?, hasMore: Boolean?, loadNextWhenEmpty: Boolean?) {
                onMoreDataFetched(wrapper as E, result as List<T>?, hasMore, loadNextWhenEmpty, callback, params)
            }

            override fun onError(message: String) {
                retry = {
                    loadAfter(params, callback)
                }
                setFailedStatus(message, false)
            }
        })

    }

    /**
     * 加载上一页的数据，不实现
     * @param params LoadParams<Int>
     * @param callback LoadCallback<Int, T>
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, T>) {

    }

    internal fun onInitialDataFetched(
            requestedLoadSize: Int,
            wrapper: E,
            data: List<T>?,
            hasMore:Boolean?,
            callback: LoadInitialCallback<Int, T>
    ) {
        wrapperData.postValue(wrapper)
        when {
            // On null or empty data only the no-data status is set, and the Paging callback is not
            // called for this load.
            data.isNullOrEmpty() -> setNoDataStatus()
            else -> {
                when {
                    // An explicit hasMore true wins even for a short page. With requestedLoadSize
                    // 20, 5 items and hasMore null ends the list, while 20 items and hasMore null
                    // counts as loaded.
                    hasMore == true -> setInitialLoadedStatus()
                    // If hasMore is null and the page is full, the page counts as loaded. A page shorter
                    // than requested counts as the last one.
                    hasMore == false || data.size < requestedLoadSize -> setNoMoreStatus(true)
                    else -> setInitialLoadedStatus()
                }
                // Previous key is null, so no earlier page is requested. The next key is
                // configPageBeginIndex + 1, or 1 when the repository is null.
                callback.onResult(data, null, (repository?.configPageBeginIndex ?: 0) + 1)
            }
        }
    }

    internal fun onMoreDataFetched(
            wrapper: E,
            data: List<T>?,
            hasMore:Boolean?,
            loadNextWhenEmpty: Boolean?,
            callback: LoadCallback<Int, T>,
            params: LoadParams<Int>
    ) {
        wrapperData.postValue(wrapper)
        when {
            // An empty page that claims more sets retry to the following page, so key 3 retries
            // with key 4. If loadNextWhenEmpty is true, key 4 is also loaded at once. Page 3
            // itself never reaches the callback.
            data.isNullOrEmpty() -> {
                when(hasMore) {
                    true ->  {
                        retry = {
                            loadAfter(LoadParams(params.key+1, params.requestedLoadSize), callback)
                        }
                        setFailedStatus("请重试", false)
                        when(loadNextWhenEmpty) {
                            true -> loadAfter(LoadParams(params.key+1, params.requestedLoadSize), callback)
                            else -> {}
                        }
                    }
                    else -> setNoMoreStatus(false)
                }
            }
            else -> {
                when (hasMore) {
                    // Only an explicit false ends the list; null counts as more pages.
                    false -> setNoMoreStatus(false)
                    else -> setLoadedStatus()
                }
                // Next key is the current one plus one, so page 3 leads to page 4.
                callback.onResult(data, params.key + 1)
            }
        }
    }
}
