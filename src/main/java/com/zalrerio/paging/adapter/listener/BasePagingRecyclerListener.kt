package com.zalrerio.paging.adapter.listener

/**
 * RecyclerItem的回调统一接口
 */
interface BasePagingRecyclerListener {

}
