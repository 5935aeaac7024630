/*
 * Base holder that binds a nullable paged item with its position; the listener can be given at
 * construction or set later.
 */
package com.zalrerio.paging.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zalrerio.paging.adapter.listener.BasePagingRecyclerListener

abstract class BasePagingViewHolder<T, L : BasePagingRecyclerListener> : RecyclerView.ViewHolder {
    var listener: L? = null

    constructor(itemView: View) : super(itemView)

    constructor(itemView: View, listener: L?) : super(itemView) {
        this.listener = listener
    }

    fun onBind(item: T?, position: Int, payloads: List<Any>) {
        // Payloads are ignored, so partial updates fall back to a full bind.
        onBind(item, position)
    }

    abstract fun onBind(item: T?, position: Int)
}
