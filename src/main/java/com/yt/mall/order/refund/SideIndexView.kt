/*
 * Draws a vertical strip of 27 index letters (# then A to Z), marks the selected one with a filled
 * circle, and maps touches to an index. While a finger is down or moving, entering a new slot
 * updates the selection, notifies the OnIndexTouchedChangedListener and shows the letter in an
 * optional overlay TextView. Lifting or cancelling the touch hides the overlay. setSelectItem
 * moves the highlight from code without notifying the listener. Colors and text size come from
 * styled attributes, with built-in defaults.
 */
package com.yt.mall.order.refund

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.yt.mall.order.R

/**
 * 侧边字母索引栏
 */
class SideIndexView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    companion object {
        //侧边字母列表
        private val DEFAULT_INDEX_ITEMS = arrayOf("#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z")
    }

    //侧边栏背景
    private var mBackgroundColor = 0
    //选中颜色
    private var mSelectColor = 0
    //文字颜色
    private var mTextColor = 0
    //选中文字颜色
    private var mTextSelectColor = 0
    //文字大小
    private var mTextSize = 0f
    private var mSelectIndex = 0//当前选择的Index

    private var mOverlayTextView: TextView? = null

    private var mOnIndexChangedListener: OnIndexTouchedChangedListener? = null

    private var selectBgPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * The width of # at the configured size; onDraw uses it to size the highlight circle.
     */
    private var textWidth = 0f

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.SideIndexView, defStyleAttr, 0)
        mBackgroundColor = array.getColor(R.styleable.SideIndexView_siv_BackgroundColor, 0x0000)
        mSelectColor = array.getColor(R.styleable.SideIndexView_siv_SelectColor, Color.parseColor("#CCCCCC"))
        mTextColor = array.getColor(R.styleable.SideIndexView_siv_TextColor, Color.parseColor("#666666"))
        mTextSelectColor = array.getColor(R.styleable.SideIndexView_siv_TextSelectColor, Color.parseColor("#FFFFFF"))
        mTextSize = array.getDimension(R.styleable.SideIndexView_siv_TextSize, 24f)
        array.recycle()

        setBackgroundColor(mBackgroundColor)
        selectBgPaint.setColor(mSelectColor)
        textPaint.setColor(mTextColor)
        textPaint.setTextSize(mTextSize)
        textPaint.setTextAlign(Paint.Align.CENTER)
        textWidth = textPaint.measureText(DEFAULT_INDEX_ITEMS[0])
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // A wrapped width is the width of # plus 10 px on each side plus horizontal padding; for
        // example, a 14 px wide # with no padding gives 34.
        val maxTextWidth = textPaint.measureText(DEFAULT_INDEX_ITEMS[0]) + 10 * 2 + paddingStart + paddingEnd
        // A wrapped height is fixed at 400 px. When neither dimension wraps, the size from
        // super.onMeasure is kept.
        if (layoutParams.width == LinearLayout.LayoutParams.WRAP_CONTENT && layoutParams.height == LinearLayout.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(maxTextWidth.toInt(), 400)
        } else if (layoutParams.width == LinearLayout.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(maxTextWidth.toInt(), heightSize)
        } else if (layoutParams.height == LinearLayout.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthSize, 400)
        }
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // Integer division gives each letter an equal slot; for example, a height of 540 gives 20
        // px per slot, and any remainder is left unused at the bottom.
        val itemHeight = height / DEFAULT_INDEX_ITEMS.size
        DEFAULT_INDEX_ITEMS.forEachIndexed { index, _ ->
            textPaint.color = mTextColor
            val xPos = width / 2.0f
            // This is the slot's center; index 2 with 20 px slots sits at y = 50.
            val yPos = itemHeight * (index + 0.5f)
            val fontMetrics = textPaint.fontMetrics
            // Shifts the baseline so the full font height, top to bottom, is centered on yPos.
            val baseLine = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom + yPos

            if (index == mSelectIndex) {
                textPaint.color = mTextSelectColor
                // The radius is half the smaller of the # width and the font height, plus 8 px.
                canvas?.drawCircle(width / 2f, yPos, Math.min(textWidth, (fontMetrics.bottom - fontMetrics.top)) / 2f + 8, selectBgPaint)
            }
            canvas?.drawText(DEFAULT_INDEX_ITEMS[index], xPos, baseLine, textPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        performClick()
        event?.let {
            val y = it.y
            // Despite its name, this holds the slot index: with a height of 540 and y = 75, 75 /
            // 540 * 27 = 3.75 truncates to 3, which is C.
            val itemHeight: Int = (y / height * DEFAULT_INDEX_ITEMS.size).toInt()
            var nextIndex = itemHeight
            when (it.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    // Touches above or below the strip are clamped to # or Z, so the array index
                    // stays in range.
                    if (nextIndex < 0) {
                        nextIndex = 0
                    } else if (nextIndex >= DEFAULT_INDEX_ITEMS.size) {
                        nextIndex = DEFAULT_INDEX_ITEMS.size - 1
                    }
                    // Staying in the current slot, or touching the one already selected, does
                    // nothing, so the overlay appears only when the index changes.
                    if (nextIndex != mSelectIndex) {
                        mSelectIndex = nextIndex
                        mOnIndexChangedListener?.onIndexChanged(DEFAULT_INDEX_ITEMS[nextIndex], nextIndex)
                        mOverlayTextView?.text = DEFAULT_INDEX_ITEMS[mSelectIndex]
                        mOverlayTextView?.visibility = View.VISIBLE
                        invalidate()
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    mOverlayTextView?.visibility = View.GONE
                    invalidate()
                }
            }
        }
        // Consumes every event, so the view keeps receiving the move and up events of the gesture.
        return true
    }

    fun setOverlayTextView(overlay: TextView?): SideIndexView {
        this.mOverlayTextView = overlay
        return this
    }

    fun setOnIndexChangedListener(listener: OnIndexTouchedChangedListener): SideIndexView {
        this.mOnIndexChangedListener = listener
        return this
    }


    /**
     * Null, or any value not in the list, is ignored; a match moves the highlight and redraws.
     */
    fun setSelectItem(item: String?) {
        if (DEFAULT_INDEX_ITEMS.contains(item)) {
            this.mSelectIndex = DEFAULT_INDEX_ITEMS.indexOf(item)
            invalidate()
        }
    }

    interface OnIndexTouchedChangedListener {
        fun onIndexChanged(index: String, position: Int)
    }
}
