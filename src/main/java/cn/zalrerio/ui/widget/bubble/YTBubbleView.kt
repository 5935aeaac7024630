/*
 * Draws a speech-bubble background behind its children: a rounded rectangle inset by PADDING plus
 * a triangular cursor on one side. Attributes from the YTBubble styleable are read once at
 * construction. initPainter then builds two paints and the cursor path. onDraw combines the
 * rectangle and cursor into one path and draws it twice: first with a shadow-layer paint in
 * SHADOW_COLOR, then slightly scaled toward the centre with a white or gradient fill, so the
 * shadow colour remains as a thin rim. setBubbleParams picks the side and offset used on the next
 * draw.
 */
package cn.zalrerio.ui.widget.bubble

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout

import cn.zalrerio.ui.R
import cn.zalrerio.ui.widget.util.DensityUtil
import cn.zalrerio.ui.widget.util.toPX

class YTBubbleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    enum class BubbleCursorOrientation {
        TOP, LEFT, RIGHT, BOTTOM
    }

    /**
     * The same value insets the rectangle, becomes the view's padding in init, and sizes the
     * cursor triangle, so the cursor sits inside the padding band.
     */
    var PADDING: Int = 10f.toPX().toInt() //内边距，同时决定三角的宽高
    /**
     * Treated as a pixel distance along the bubble edge; rotateCursorMatrix raises it to at least
     * MIN_CURSOR_DISTANCE.
     */
    var mBubbleCursorOffset = 0.75f //气泡三角所在位置偏移

    var STROKE_WIDTH = 2f//气泡边框

    var CORNER_RADIUS = 10f.toPX() //圆角大小


    var SHADOW_COLOR = Color.argb(65, 171, 0, 21) //阴影颜色

    var CURSOR_POSITION = 0 //三角位置偏移，参与最小边距计算

    /**
     * Computed here from the defaults and recomputed in init after attributes are read; later
     * assignments to PADDING or CURSOR_POSITION do not update it.
     */
    var MIN_CURSOR_DISTANCE = (PADDING + CURSOR_POSITION).toFloat() // 避免三角逼出角落的最小边距


    /****************************渐变  */
    var isGradientBg = false // 背景渐变

    var gradientStartColor = Color.parseColor("#FF5E6E")  //渐变 开始颜色

    var gradientEndColor = Color.parseColor("#FA3246")  //渐变结束颜色

    private var mLinearGradient: LinearGradient? = null //渐变背景


    /****************************阴影  */
    var shadowDy = DensityUtil.dp2px(2f) // 阴影垂直偏移
    var shadowRadius = DensityUtil.dp2px(4.5f) // 阴影模糊半径


    //圆角效果
    private var mCornerPathEffect: CornerPathEffect? = null

    private var mFillPaint: Paint? = null  //填充画笔
    /****************************高度 / 宽度 为一半：圆形 / 胶囊  */
    var isHalfHeightCorner = false //高度为一半
    var isHalfWidthCorner = false //宽度为一半


    private val mPath = Path()  //基础路径
    private val mBubbleCursorPath = Path()  //三角路径

    private val mPaint = Paint(Paint.DITHER_FLAG)
    private var mBubbleOrientation = BubbleCursorOrientation.LEFT

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        attrs?.let {
            val a: TypedArray? = context.obtainStyledAttributes(it, R.styleable.YTBubble)
            try {

                // Each fallback is the field's current default, so an absent attribute keeps the
                // code value.
                PADDING = a?.getDimensionPixelSize(R.styleable.YTBubble_yt_bubble_padding, PADDING)
                        ?: 0

                SHADOW_COLOR = a?.getInt(R.styleable.YTBubble_yt_bubble_shadow_color, SHADOW_COLOR)
                        ?: 0

                CURSOR_POSITION =
                a?.getDimensionPixelSize(R.styleable.YTBubble_yt_bubble_cursor_position, CURSOR_POSITION) ?: 0
                // Must come after the PADDING and CURSOR_POSITION reads so the minimum distance
                // reflects the styled values.
                MIN_CURSOR_DISTANCE = (PADDING + CURSOR_POSITION).toFloat()

                STROKE_WIDTH =
                        a?.getFloat(R.styleable.YTBubble_yt_bubble_stroke_width, STROKE_WIDTH)
                                ?: 0f


                isHalfHeightCorner =
                        a?.getBoolean(R.styleable.YTBubble_yt_bubble_half_height_corner, false) == true
                isHalfWidthCorner =
                        a?.getBoolean(R.styleable.YTBubble_yt_bubble_half_width_corner, false) == true

                isGradientBg =
                        a?.getBoolean(R.styleable.YTBubble_yt_bubble_is_gradient_bg, false) == true

                CORNER_RADIUS =
                        a?.getFloat(R.styleable.YTBubble_yt_bubble_corner_radius, CORNER_RADIUS)
                                ?: 0f

            } finally {
                a?.recycle()
            }
        }

        initPainter()
        // A layout group skips onDraw until told otherwise; the bubble is painted there.
        setWillNotDraw(false)
        // Children are laid out inside the same band that holds the cursor and the shadow.
        setPadding(PADDING, PADDING, PADDING, PADDING)
    }


    fun initPainter() {
        mPaint.color = SHADOW_COLOR
        mPaint.style = Paint.Style.FILL
        mPaint.strokeCap = Paint.Cap.BUTT
        mPaint.isAntiAlias = true
        mPaint.strokeWidth = STROKE_WIDTH
        mPaint.strokeJoin = Paint.Join.MITER

        // The fill paint is copied before the shadow layer is set, so only mPaint casts a shadow;
        // the copy keeps the style, stroke width and anti-aliasing.
        mFillPaint = Paint(mPaint)
        mFillPaint?.color = Color.WHITE
        mPaint.setShadowLayer(shadowRadius.toFloat(), 0f, shadowDy.toFloat(), SHADOW_COLOR)
        renderCursorPath()
    }

    /**
     * 三角形 顶点为（0，0）
     */
    private fun renderCursorPath() {
        // The tip sits at the origin and the base lies on x = 1.5 × PADDING, so the triangle
        // points toward negative x; with PADDING 30 the base corners are (45, −30) and (45, 30).
        mBubbleCursorPath.moveTo(0f, 0f)//顶点
        mBubbleCursorPath.lineTo(PADDING * 1.5f, -PADDING / 1.5f - 10)//左下点
        mBubbleCursorPath.lineTo(PADDING * 1.5f, PADDING / 1.5f + 10)//右下点
        mBubbleCursorPath.close()
    }


    /**
     * 定义指向效果
     */
    fun setBubbleParams(bubbleOrientation: BubbleCursorOrientation, bubbleOffset: Float) {
        this.mBubbleCursorOffset = bubbleOffset


        this.mBubbleOrientation = bubbleOrientation
    }


    /**
     * Returns the transform that turns the left-pointing triangle toward the chosen side and moves
     * its tip onto the bubble edge. Example: w 300, h 100, MIN_CURSOR_DISTANCE 30, offset 0.75 and
     * LEFT give offset max(0.75, 30) = 30 and a tip at (0, min(30, 70)) = (0, 30). TOP rotates 90°
     * with y 0, BOTTOM keeps y = h and rotates 270°, and RIGHT keeps x = w and rotates 180°.
     */
    private fun rotateCursorMatrix(w: Float, h: Float): Matrix {
        var horizontal = w
        var vertical = h

        val offset =
                Math.max(mBubbleCursorOffset, MIN_CURSOR_DISTANCE)//三角偏移，不小于最小边距


        val matrix = Matrix()
        when (mBubbleOrientation) {
            BubbleCursorOrientation.TOP -> {
                horizontal = Math.min(offset, w - MIN_CURSOR_DISTANCE)
                vertical = 0f
                matrix.postRotate(90f)
            }
            BubbleCursorOrientation.BOTTOM -> {
                horizontal = Math.min(offset, w - MIN_CURSOR_DISTANCE)
                matrix.postRotate(270f)
            }
            BubbleCursorOrientation.RIGHT -> {
                vertical = Math.min(offset, h - MIN_CURSOR_DISTANCE)
                matrix.postRotate(180f)
            }
            BubbleCursorOrientation.LEFT -> {
                horizontal = 0f
                vertical = Math.min(offset, h - MIN_CURSOR_DISTANCE)
            }

        }

        // Posted after the rotation, so the triangle turns about its tip before being moved.
        matrix.postTranslate(horizontal, vertical)
        return matrix
    }


    override fun onDraw(canvas: Canvas) {

        val w = width.toFloat()
        val h = height.toFloat()

        // Clears the previous frame's shapes so each draw rebuilds the path from the current size.
        mPath.rewind()

        if (isHalfHeightCorner) {
            CORNER_RADIUS = h / 2
        }

        // Checked after the height rule, so when both flags are set the width-based radius wins.
        if (isHalfWidthCorner) {
            CORNER_RADIUS = w / 2
        }




        // Created once from the radius at the first draw and set only on the shadow paint; later
        // radius changes reach addRoundRect but not this effect.
        if (mCornerPathEffect == null) {
            mCornerPathEffect = CornerPathEffect(CORNER_RADIUS)
            mPaint.pathEffect = mCornerPathEffect
        }



        //气泡主体：圆角矩形
        mPath.addRoundRect(
                RectF(PADDING.toFloat(), PADDING.toFloat(), w - PADDING, h - PADDING),
                CORNER_RADIUS,
                CORNER_RADIUS,
                Path.Direction.CW)

        //加入三角路径，与圆角矩形合并
        mPath.addPath(mBubbleCursorPath, rotateCursorMatrix(w, h))


        //阴影层，原始大小
        canvas.drawPath(mPath, mPaint)


        // With w 300 and STROKE_WIDTH 2, scaleX is 298/300, so the fill shrinks by about 1 px on
        // each side around the centre and exposes that much of the shadow-coloured path as a
        // border.
        val scaleX = (w - STROKE_WIDTH) / w // 水平方向缩放比率
        val scaleY = (h - STROKE_WIDTH) / h // 垂直方向缩放比率

        canvas.scale(scaleX, scaleY, w / 2, h / 2)


        //去阴影
        if (isGradientBg) {
            // Built once from the first drawn size and runs horizontally across the full width; it
            // is kept as is when the view resizes.
            if (mLinearGradient == null) {
                mLinearGradient = LinearGradient(0f, h / 2, w, h / 2, gradientStartColor,
                        gradientEndColor,
                        Shader.TileMode.CLAMP)
            }
            mFillPaint?.setShader(mLinearGradient)
        }

        // This paint has no shadow layer, so this pass covers the interior without adding a second
        // shadow.
        mFillPaint?.let {
            canvas.drawPath(mPath, it)
        }

    }


}
