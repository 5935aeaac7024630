/*
 * Adapts two Kotlin lambdas to the BaseRequest.ResponseCallback that RequestBody.propose takes.
 * onSuccess receives the response and its isCache flag.
 */
package com.zalrerio.ktx

import com.yt.http.BaseRequest
import com.yt.http.HopRequest
import com.yt.simple_network_lib.retrofit.config.BaseResponse

/**
 * 只是用来兼容旧的网络框架：SimpleNetwork库扩展
 */


typealias CallbackSuccessOld<T> = (BaseResponse<T>, Boolean) -> Unit
typealias CallbackFailureOld = (Throwable) -> Unit

fun <T> HopRequest<T>.RequestBody.callback(
    onFailure: CallbackFailureOld = {},
    onSuccess: CallbackSuccessOld<T>
) {
    // onFailure defaults to a no-op, so errors are dropped unless a handler is passed.
    propose(object : BaseRequest.ResponseCallback<BaseResponse<T>>() {

        override fun onSuccess(response: BaseResponse<T>, isCache: Boolean) {
            onSuccess.invoke(response, isCache)
        }

        override fun onFailure(e: Throwable) {
            onFailure.invoke(e)
        }
    })
}
