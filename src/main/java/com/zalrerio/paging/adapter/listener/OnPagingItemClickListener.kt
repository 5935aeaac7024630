/*
 * Item click callback carrying the position, the item and an optional view id.
 */
package com.zalrerio.paging.adapter.listener

interface OnPagingItemClickListener<T> : BasePagingRecyclerListener {

    fun onItemClicked(position: Int, item: T, viewId: Int?)

}
