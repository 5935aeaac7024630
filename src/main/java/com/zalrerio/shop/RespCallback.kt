/*
 * Lets a caller send a HopRequest body with two lambdas instead of a callback object, by wrapping
 * them in a ResponseCallback that is passed to propose.
 */
package com.zalrerio.shop

import com.yt.http.BaseRequest
import com.yt.http.HopRequest
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.util.ToastUtils

fun <T> HopRequest<T>.RequestBody.callback(
        onFailure: (Throwable?) -> Unit = { ToastUtils.showShortToast(it?.message ?: "网络连接异常") },
        onSuccess: (response: BaseResponse<T>?, success: Boolean) -> Unit
) {
    val callback = object : BaseRequest.ResponseCallback<BaseResponse<T>>() {
        override fun onSuccess(response: BaseResponse<T>?, success: Boolean) {
            onSuccess.invoke(response, success)
        }

        override fun onFailure(throwable: Throwable?) {
            onFailure.invoke(throwable)
        }
    }
    this.propose(callback)
}
