/*
 * Receives a load's start, its result with paging flags, or an error.
 */
package com.zalrerio.paging.data

interface ILoadDataCallback<E, T> {
    fun onStart()

    fun onResult(wrapper: E, result: List<T>?, hasMore: Boolean?, loadNextWhenEmpty: Boolean?)

    fun onError(message: String)
}
