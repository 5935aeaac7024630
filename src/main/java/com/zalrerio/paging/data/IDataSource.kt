/*
 * Exposes paging state as LiveData and gives default helpers that post status changes to it.
 * networkState follows the latest load and initialLoad follows the first page. Every helper except
 * setFailedStatus clears retry. Values are posted, so observers receive them later on the main
 * thread.
 */
package com.zalrerio.paging.data

import androidx.lifecycle.MutableLiveData
import com.zalrerio.paging.state.NetworkState

interface IDataSource<E, T> {
    var retry: (() -> Any)?
    val wrapperData: MutableLiveData<E>
    val networkState: MutableLiveData<NetworkState>?
    val initialLoad: MutableLiveData<NetworkState>?

    fun setFailedStatus(errorMsg: String?, isInitialLoad: Boolean) {
        val error = NetworkState.error(errorMsg)
        networkState?.postValue(error)
        if (isInitialLoad) {
            initialLoad?.postValue(error)
        }
    }

    fun setNoDataStatus() {
        retry = null
        networkState?.postValue(NetworkState.LOADED)
        initialLoad?.postValue(NetworkState.NO_DATA)
    }

    fun setLoadedStatus() {
        retry = null
        networkState?.postValue(NetworkState.LOADED)
    }

    fun setNoMoreStatus(isInitialLoad: Boolean) {
        retry = null
        if (isInitialLoad) {
            initialLoad?.postValue(NetworkState.NO_MORE)
        } else {
            networkState?.postValue(NetworkState.NO_MORE)
        }
    }

    fun setInitialLoadedStatus() {
        retry = null
        initialLoad?.postValue(NetworkState.LOADED)
    }
}
