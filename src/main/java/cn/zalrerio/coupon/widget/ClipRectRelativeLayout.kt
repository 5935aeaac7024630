/*
 * Clips a RelativeLayout and its children to a rounded rectangle. The radius comes from the
 * corner_radius attribute or from setCornerRadius, and is applied through a path rebuilt on every
 * layout from the measured size. draw applies the clip before super.draw, so background, content
 * and children are all cut at the corners. A radius of zero or less skips the clip.
 */
package cn.zalrerio.coupon.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.RelativeLayout

import cn.zalrerio.coupon.R

class ClipRectRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {
    private var mRectF: RectF? = null
    private var mRoundPath: Path?= null
    private var mRoundCorner = 0F

    init {
        // Without this the layout may skip its own draw call, and the clip would never be applied.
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
        // The rect holds zero size until layout, so the path made in init is empty until this
        // rebuild.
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
