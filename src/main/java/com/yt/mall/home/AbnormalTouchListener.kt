/*
 * Forwards each touch on an attached view to AbnormalDetector and returns false, so the view still
 * handles it.
 */
package com.yt.mall.home

import android.view.MotionEvent
import android.view.View
import com.yt.utils.abnormal.AbnormalDetector

/**
 * 将触摸事件交给异常检测。
 */
object AbnormalTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        AbnormalDetector.onViewTouch(v, event)
        return false // 不消费事件
    }
}
