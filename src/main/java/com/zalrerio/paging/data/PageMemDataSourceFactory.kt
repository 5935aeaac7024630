package com.zalrerio.paging.data

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

class PageMemDataSourceFactory<T : Any>(private val mCustomPageDataSource: MemPositionalDataSource<T>) : DataSource.Factory<Int, T>() {
    val sourceLiveData = MutableLiveData<MemPositionalDataSource<T>>()

    /**
     * Every call posts and returns the instance passed to the constructor.
     */
    override fun create(): DataSource<Int, T> {
        //通知观察者当前的DataSource
        sourceLiveData.postValue(mCustomPageDataSource)
        return mCustomPageDataSource
    }
}
