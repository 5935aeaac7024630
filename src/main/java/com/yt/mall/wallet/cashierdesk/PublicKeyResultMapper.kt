/*
 * Turns the public-key response into a one-item Flowable of its data when the call succeeded with
 * a non-empty key; otherwise emits an error with the server message or a fixed fallback text.
 */
package com.yt.mall.wallet.cashierdesk

import android.text.TextUtils

import com.yt.kit_rxhttp.http.res.HttpRes

import io.reactivex.Flowable
import io.reactivex.functions.Function

import org.reactivestreams.Publisher

/**
 * <p>公钥获取，返回结果</p>
 */
internal object PublicKeyResultMapper : Function<HttpRes<String>, Publisher<out String?>> {
    override fun apply(it: HttpRes<String>): Publisher<out String?> {
        val message = it.message
        return if (it.success && !TextUtils.isEmpty(it.data)) {
            Flowable.just(it.data)
        } else {
            Flowable.error(Throwable(message ?: "系统异常,请稍后重试"))
        }
    }
}
