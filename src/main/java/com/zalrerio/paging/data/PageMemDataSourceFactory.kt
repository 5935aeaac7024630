package com.zalrerio.paging.data

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

class PageMemDataSourceFactory<T : Any>(private var mCustomPageDataSource: MemPositionalDataSource<T>) : DataSource.Factory<Int, T>() {
    val sourceLiveData = MutableLiveData<MemPositionalDataSource<T>>()

    /**
     * Posts and returns the current instance; once that is invalidated, a new one over the same list replaces it.
     */
    override fun create(): DataSource<Int, T> {
        if (mCustomPageDataSource.isInvalid) mCustomPageDataSource = MemPositionalDataSource(mCustomPageDataSource.cacheList)
        //通知观察者当前的DataSource
        sourceLiveData.postValue(mCustomPageDataSource)
        return mCustomPageDataSource
    }
}
