package com.yt.mall.share.exception

/**
 * Receives errors raised while sharing, for crash reporting.
 */
interface IExceptionHandler {
    fun onError(exception: Throwable)
}
