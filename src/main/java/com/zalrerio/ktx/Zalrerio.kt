/*
 * Lets a HopReqK be started with lambdas. The success lambda receives the HttpRes, and the failure
 * lambda receives the error code and message; failure defaults to a no-op.
 */
package com.zalrerio.ktx

import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes

/**
 * 自定义Http网络框架kt版
 */

inline fun <reified T> HopReqK<T>.start(
    crossinline failure: (Int, String) -> Unit = { _, _ -> },
    crossinline success: (HttpRes<T>) -> Unit
) {
    start(object : ReqCallback<T>() {

        override fun onSuccess(res: HttpRes<T>) {
            success.invoke(res)
        }

        /**
         * @param errCode HTTP错误响应码
         * @param errMessage  错误信息
         */
        override fun onFailed(errCode: Int, errMessage: String) {
            failure.invoke(errCode, errMessage)
        }
    })
}
