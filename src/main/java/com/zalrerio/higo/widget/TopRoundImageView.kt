/*
 * ImageView that clips its drawing to a rectangle with 9dp rounded top corners and square bottom
 * corners, rebuilding the clip path on every draw.
 */
package com.zalrerio.higo.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.yt.util.DensityUtil

/**
 * 带顶部圆角ImageView封装类
 */
class TopRoundImageView : AppCompatImageView {
    private val mCornerRadius: Float = 9 * DensityUtil.getDensity(context)
    /**
     * Path.addRoundRect reads x,y radius pairs clockwise from the top-left corner, so the first
     * four values round only the two top corners.
     */
    private var rids = floatArrayOf(mCornerRadius, mCornerRadius, mCornerRadius,
            mCornerRadius, 0f, 0f, 0f, 0f)
    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet?) : super(context, attr)
    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle)

    override fun onDraw(canvas: Canvas?) {
        val path: Path = Path()
        val w: Int = this.width
        val h: Int = this.height

        path.addRoundRect(RectF(0F, 0F, w.toFloat(), h.toFloat()), rids, Path.Direction.CW)
        canvas?.clipPath(path)
        super.onDraw(canvas)
    }
}
