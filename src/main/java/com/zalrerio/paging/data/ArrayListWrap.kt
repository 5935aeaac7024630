/*
 * Keeps a list in memory and passes the whole list to weakly held observers after each change.
 * Every mutating method edits the list first and then calls notifyChanged, so observers see the
 * updated contents. The collection add methods do neither step when given empty input.
 */
package com.zalrerio.paging.data

import androidx.lifecycle.Observer
import java.lang.ref.WeakReference

class ArrayListWrap<T> {
    val cacheList = arrayListOf<T>()

    /**
     * Held weakly so an observer can be garbage collected. Cleared references are skipped but are
     * not removed.
     */
    val observers = mutableListOf<WeakReference<Observer<List<T>>>>()

    fun subscribeActual(observer: Observer<List<T>>) {
        observers.add(WeakReference(observer))
    }

    fun count(): Int {
        return cacheList.size
    }

    fun subList(startPosition: Int, loadCount: Int): MutableList<T> {
        val fromIndex = if (startPosition < 0) 0 else startPosition
        // The end is capped at the list size. For example, start 8 and count 5 with size 10 gives
        // indices 8 to 10. The result is a view backed by cacheList.
        val toIndex = Math.min(startPosition + loadCount, cacheList.size)
        return cacheList.subList(fromIndex, toIndex)
    }

    fun clear() {
        cacheList.clear()
        notifyChanged()
    }

    fun notifyChanged() {
        for (ref in observers) {
            ref.get()?.onChanged(cacheList)
        }
    }

    fun remove(item: T) {
        cacheList.remove(item)
        notifyChanged()
    }

    fun add(index: Int = cacheList.size, data: T) {
        cacheList.add(index, data)
        notifyChanged()
    }

    fun add(data: T) {
        cacheList.add(data)
        notifyChanged()
    }

    fun add(data: Collection<T>) {
        if (data.isNotEmpty()) {
            cacheList.addAll(data)
            notifyChanged()
        }
    }

    fun add(index: Int, data: Collection<T>) {
        if (data.isNotEmpty()) {
            cacheList.addAll(index, data)
            notifyChanged()
        }
    }

    operator fun set(index: Int, data: T) {
        cacheList[index] = data
        notifyChanged()
    }

    fun setNewData(data: Collection<T>?) {
        cacheList.clear()
        if (data != null) {
            cacheList.addAll(data)
        }
        notifyChanged()
    }
}
