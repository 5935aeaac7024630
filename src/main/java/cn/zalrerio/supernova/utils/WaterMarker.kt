/*
 * Draws a rectangle filled with maskColor, inset from the drawable's bounds, and then wrapped,
 * centered text in red, all rotated by a set angle, for use as a view foreground. setBounds builds
 * the inset rectangle that draw reads, so bounds must be set before the first draw. One shared
 * TextPaint is recolored between the fill and the text on every draw. Font size and angle changes
 * take effect on the next draw.
 */
package cn.zalrerio.supernova.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue

class WaterMarker(context: Context, private val markText: String, var maskColor: Int) : Drawable() {

    //文字大小
    private var fontSize: Float = 0.toFloat()
    private var degree: Int = 0
    private var rectF: RectF? = null
    private val paint: TextPaint
    //内边距
    private val padding = 5f

    init {
        // A default of 10dp is converted to pixels for the screen's density, so a density of 3
        // gives 30px.
        fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics)
        paint = TextPaint()
        paint.textSize = fontSize
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.textAlign = Paint.Align.LEFT
        paint.color = maskColor
    }

    fun setFontSize(fontSize: Float) {
        this.fontSize = fontSize
        paint.textSize = fontSize
    }

    fun setRotateDegree(degree: Int) {
        this.degree = degree
    }

    //当前大小变化时回调
    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        // The inset rectangle is rebuilt on each bounds change. With padding 5 and bounds
        // 0,0,100,50 it becomes 5,5,95,45.
        super.setBounds(left, top, right, bottom)
        //水印的区域
        rectF = RectF(left + padding, top + padding, right - padding.toFloat(), bottom - padding.toFloat())
    }

    override fun draw(canvas: Canvas) {
        canvas.save()
        // No pivot is given, so the rotation turns about the canvas origin, not the rectangle's
        // center.
        canvas.rotate(degree.toFloat())
        paint.setColor(maskColor)
        canvas.drawRect(rectF!!, paint)
        paint.setColor(Color.RED)
        // The text wraps to the rectangle's width. It is drawn from the canvas origin, because the
        // canvas is not translated to the rectangle's corner.
        val staticLayout = StaticLayout(markText, paint, rectF?.width()?.toInt() ?: 0, Layout.Alignment.ALIGN_CENTER, 1f, 0f, true)
        staticLayout.draw(canvas)
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int {
        // Reported as translucent so that whatever lies beneath it is blended in.
        return PixelFormat.TRANSLUCENT
    }
}
