package com.zalrerio.paging.data

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

/**
 * DataSource工厂类，带有泛型E wrapper的情景下通过该类传递到接口类进行管理
 * @param repository IDataRepository
 * @constructor
 * create()方法通过sourceLiveData通知当前的PageDataSource
 */
 class PageDataSourceFactory<E, T>(private val repository: IDataRepository<E, T>?) : DataSource.Factory<Int, T>() {
    //初始化公共PageDataSource
    var mCustomPageDataSource = PageDataSource(repository)
    val sourceLiveData = MutableLiveData<PageDataSource<E, T>>()

    /**
     * Posts and returns the current instance; once that is invalidated, a new one replaces it.
     */
    override fun create(): DataSource<Int, T> {
        if (mCustomPageDataSource.isInvalid) mCustomPageDataSource = PageDataSource(repository)
        //通知观察者当前的DataSource
        sourceLiveData.postValue(mCustomPageDataSource)
        return mCustomPageDataSource
    }
}
