/*
 * Serves pages to the Paging library from an in-memory ArrayListWrap. It subscribes to the wrap
 * when created and invalidates itself on every change, so any edit to the list ends this source
 * and a new load must run.
 */
package com.zalrerio.paging.data

import androidx.lifecycle.Observer
import androidx.paging.PositionalDataSource

class MemPositionalDataSource<T>(val cacheList: ArrayListWrap<T> = ArrayListWrap()) :
        PositionalDataSource<T>() {
    /**
     * Kept in a field because the wrap holds it only weakly.
     */
    private val observer: Observer<List<T>> = object : Observer<List<T>> {
        override fun onChanged(t: List<T>) {
            invalidate()
        }
    }

    init {
        cacheList.subscribeActual(observer)
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<T>) {
        callback.onResult(loadRange(params.startPosition, params.loadSize))
    }

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<T>) {
        val totalCount = cacheList.count()
        if (totalCount == 0) {
            callback.onResult(emptyList(), 0, 0)
        } else {
            val position = computeInitialLoadPosition(params, totalCount)
            val loadSize = computeInitialLoadSize(params, position, totalCount)
            val list = loadRange(position, loadSize)
            // A short page reported with the old total would not match that total. Invalidating
            // instead makes the load start over.
            if (list.size == loadSize) {
                callback.onResult(list, position, totalCount)
            } else {
                // the cached list changed while loading
                invalidate()
            }
        }
    }

    private fun loadRange(startPosition: Int, loadCount: Int): MutableList<T> {
        // Copied so that later edits to the wrap don't change a page that was already handed out.
        val list = mutableListOf<T>()
        list.addAll(cacheList.subList(startPosition, loadCount))
        return list
    }
}
