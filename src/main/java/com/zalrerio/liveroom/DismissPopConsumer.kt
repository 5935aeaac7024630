/*
 * RxJava callback that closes the goods pop window on each emitted value; a null window does
 * nothing.
 */
package com.zalrerio.liveroom

import com.zalrerio.liveroom.widget.GoodsPopWindow

import io.reactivex.functions.Consumer

/**
 * 关闭
 */
internal class DismissPopConsumer(private val popWindow: GoodsPopWindow?) : Consumer<Long?> {
    override fun accept(t: Long?) {
        popWindow?.dismiss()
    }

}
