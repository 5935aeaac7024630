/*
 * Clips its own drawing and all children to a rounded rectangle the size of the view. The radius
 * comes from the corner_radius attribute or from setCornerRadius. onLayout resizes mRectF and
 * rebuilds mRoundPath, and draw clips the canvas with that path before super.draw runs. A radius
 * of zero or less turns clipping off.
 */
package cn.zalrerio.coupon.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

import cn.zalrerio.coupon.R

class ClipRectFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private var mRectF: RectF? = null
    private var mRoundPath: Path?= null
    private var mRoundCorner = 0F

    init {
        // Clears the skip-draw flag so the overridden draw runs for this layout, including when it
        // has no background.
        setWillNotDraw(false)
        mRectF = RectF()
        mRoundPath = Path()
        val array = context.obtainStyledAttributes(attrs, R.styleable.ClipRectLayoutStyle)
        mRoundCorner = array.getDimension(R.styleable.ClipRectLayoutStyle_corner_radius, 0F)
        array.recycle()
        if (mRoundCorner > 0)  {
            setRoundPath()
        }
    }

    fun setCornerRadius(radius: Float) {
        mRoundCorner = radius
        setRoundPath()
        postInvalidate()
    }

    private fun setRoundPath() {
        if (mRectF != null && mRoundPath != null)  {
            mRoundPath?.reset()
            mRoundPath?.addRoundRect(mRectF, mRoundCorner, mRoundCorner, Path.Direction.CW)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Before the first layout the rect is 0x0, so the path built in init stays empty until
        // this line runs.
        mRectF?.set(0F, 0F, measuredWidth.toFloat(), measuredHeight.toFloat())
        setRoundPath()
    }

    override fun draw(canvas: Canvas?) {
        if (mRoundCorner > 0F && mRoundPath != null) {
            canvas?.clipPath(mRoundPath!!)
        }
        super.draw(canvas)
    }
}
