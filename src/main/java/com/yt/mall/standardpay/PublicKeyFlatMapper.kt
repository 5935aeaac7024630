/*
 * Passes the key on only when the reply succeeded with non-empty data; otherwise it emits an error
 * carrying the server message or a fallback.
 */
package com.yt.mall.standardpay

import android.text.TextUtils

import com.yt.kit_rxhttp.http.res.HttpRes

import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * 获取公共密钥flatMap
 */
internal object PublicKeyFlatMapper : Function<HttpRes<String>, Flowable<String>> {
    @Throws(Exception::class)
    override fun apply(it: HttpRes<String>): Flowable<String> {
        return if (it.success && !TextUtils.isEmpty(it.data)) Flowable.just(it.data) else Flowable.error(Throwable(it.message ?: "系统异常,请稍后重试"))
    }


}
