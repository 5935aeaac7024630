/*
 * A RecyclerView that decides on each move whether its parent may intercept the gesture. On touch
 * down it blocks parent interception. Each move compares the horizontal and vertical distance
 * since the previous event. A mostly horizontal move keeps the parent blocked, while other moves
 * release it so an outer container can scroll vertically.
 */
package cn.zalrerio.coupon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * 解决横向滑动事件与上层容器垂直滑动事件冲突的RecyclerView
 */
class HorizontalRecyclerView @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Raw screen coordinates of the previous down or move event.
     */
    var lastX = 0
    var lastY = 0

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val currentX = event.rawX.toInt()
        val currentY = event.rawY.toInt()

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = currentX
                lastY = currentY
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaX = Math.abs(currentX - lastX)
                val deltaY = Math.abs(currentY - lastY)

                // Example: moving from (100,200) to (110,203) gives deltaX 10 over deltaY 3, so
                // the parent stays blocked. A move of 1 pixel on each axis changes nothing, and a
                // tie releases the parent.
                if (deltaX > 1 || deltaY > 1) {
                    if (deltaX > deltaY) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                lastX = currentX
                lastY = currentY
            }

        }
        // Every event still reaches RecyclerView's own handling, and up or cancel events pass
        // through unchanged.
        return super.dispatchTouchEvent(event)
    }


}
