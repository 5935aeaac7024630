/*
 * Wraps a HopReqBuilder in a DSL. The constructor lambda configures the builder once, and start
 * passes the callback to that same builder.
 */
package com.zalrerio.ktx

import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.HopReqBuilder
import com.yt.kit_rxhttp.http.req.ReqCallback

/**
 * 自定义Http网络框架kt版
 */

class HopReqK<T>(init: HopReqBuilder<T>.() -> Unit) {

    private val hopReqBuilder = HopReqBuilder<T>()

    init {
        hopReqBuilder.init()
    }


    fun start(callback: ReqCallback<T>) {
        hopReqBuilder.start(callback)
    }
}
