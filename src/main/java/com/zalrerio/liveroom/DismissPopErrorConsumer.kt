/*
 * RxJava error callback that logs the throwable's message, or a fixed fallback text when none
 * exists.
 */
package com.zalrerio.liveroom

import com.yt.util.Logs

import io.reactivex.functions.Consumer

/**
 * 错误
 */
internal object DismissPopErrorConsumer : Consumer<Throwable?> {
    override fun accept(t: Throwable?) {
        Logs.e(t?.message ?: "initPopTimer出错")
    }

}
