/*
 * Supplies paging settings and loads the first or the next page, reporting through the given
 * callback.
 */
package com.zalrerio.paging.data

interface IDataRepository<E, T> {
    val configPageBeginIndex: Int
    val configPageSize: Int
    val configPrefetchDistance: Int
    fun getFirstPageData(mLoadDataCallback: ILoadDataCallback<E, T>)
    fun getMoreData(mLoadDataCallback: ILoadDataCallback<E, T>)
}
