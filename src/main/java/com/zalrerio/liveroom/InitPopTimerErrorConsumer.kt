/*
 * RxJava error callback that logs the message of a non-null throwable.
 */
package com.zalrerio.liveroom

import com.yt.util.Logs

import io.reactivex.functions.Consumer

internal object InitPopTimerErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logs.e(t.message)
    }

}
