/*
 * Callback that reports only the clicked position.
 */
package com.zalrerio.paging.adapter.listener

interface OnPagingPositionClickListener: BasePagingRecyclerListener {

    fun onPositionClick(position: Int)

}
