/*
 * Runs one shared 60-second countdown that ticks once a second. It stores the whole seconds left
 * in time and passes each tick and the finish to the listener set last. Because this is a
 * singleton, every caller shares the one timer and listener.
 */
package com.yt.mall.order.refund

import android.os.CountDownTimer

/**
 * ClassName:CountDownTimerHelper
 * Description: 验证码倒计时帮助类
 */
object CountDownTimerHelper {
    var time = 0L
    interface CountDownTimerListener {
        fun onTick(time:Long)
        fun onFinish()
    }

    private var mCountDownTimerListener:CountDownTimerListener? = null

    fun setCountDownTimerListener(c:CountDownTimerListener?) {
        mCountDownTimerListener = c
    }

    // 一分钟 1000ms 回掉一次
    private val countDownTimer = object : CountDownTimer(60 * 1000L , 1000L) {
        override fun onFinish() {
            time = 0
            mCountDownTimerListener?.onFinish()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 59,400 ms left gives 59 seconds.
            time = millisUntilFinished / 1000 // second
            mCountDownTimerListener?.onTick(time)
        }

    }

    fun start() {
        countDownTimer.start()
    }

    fun cancel() {
        countDownTimer.cancel()
        time = 0L
    }
}
