/*
 * Storage hooks for paged rows: wipe them all, or insert a page.
 */
package com.zalrerio.paging.data

interface IDataBaseHandler<T> {
    fun clearAll()
    fun insertResultIntoDb(clearRecords: Boolean, beans: List<T>)
}
