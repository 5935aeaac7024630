/*
 * A small label whose text colour always matches its border, drawn on a rounded GradientDrawable.
 * The constructor takes radius, border and fill from XML attributes, falling back to the DEFAULT_
 * values. setTagType maps a preset constant to a colour pair that setTagColor paints onto the
 * existing background.
 */
package cn.zalrerio.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import cn.zalrerio.ui.R
import cn.zalrerio.ui.widget.util.DensityUtil

class YtTagView : AppCompatTextView {
    /**
     * Instance properties, so they are initialised before the constructor body reads them as
     * attribute defaults.
     */
    private val DEFAULT_CORNER = DensityUtil.dp2px(2f).toFloat()
    private val DEFAULT_STROKECOLOR = Color.parseColor("#4A96F1")
    private val DEFAULT_SOLIDCOLOR = Color.parseColor("#F7FDFF")
    private var mCornerRadius = DEFAULT_CORNER
    private var mStrokeColor = DEFAULT_STROKECOLOR
    private var mSolidColor = DEFAULT_SOLIDCOLOR

    /**
     * BLUE has no branch of its own in setTagType; it and any unknown value take the else branch,
     * which restores the default colours.
     */
    companion object {
        const val BLUE = 1
        const val RED = 2
        const val ORIGIN = 3
        const val GREEN = 4
    }

    constructor(context: Context?) : this(context!!, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.YtTagView)
        mCornerRadius =
            ta?.getDimension(R.styleable.YtTagView_yt_tagViewRadius, DEFAULT_CORNER)
                ?: DEFAULT_CORNER
        mStrokeColor =
            ta?.getColor(R.styleable.YtTagView_yt_tagViewBorderColor, DEFAULT_STROKECOLOR)
                ?: DEFAULT_STROKECOLOR
        mSolidColor =
            ta?.getColor(R.styleable.YtTagView_yt_tagViewSolid, DEFAULT_SOLIDCOLOR)
                ?: DEFAULT_SOLIDCOLOR
        ta?.recycle()

        // An existing GradientDrawable background, such as a shape set in XML, is reused and
        // restyled; any other background is replaced.
        val bgDrawable: GradientDrawable = background as? GradientDrawable ?: GradientDrawable()

        // Stroke width is 1 pixel, not converted from dp as the padding is.
        bgDrawable.setStroke(1, mStrokeColor)
        bgDrawable.setColor(mSolidColor)
        bgDrawable.cornerRadius = mCornerRadius
        background = bgDrawable
        this.setTextColor(mStrokeColor)

        this.setPadding(
            DensityUtil.dp2px(3f), DensityUtil.dp2px(1f),
            DensityUtil.dp2px(3f), DensityUtil.dp2px(1f)
        )
    }


    fun setTagType(type: Int) {
        when (type) {
            RED -> {
                mStrokeColor = Color.parseColor("#FA3246")
                mSolidColor = Color.parseColor("#FFF5F5")
            }
            ORIGIN -> {
                mStrokeColor = Color.parseColor("#FF8F4B")
                mSolidColor = Color.parseColor("#FFF7F2")
            }
            GREEN -> {
                mStrokeColor = Color.parseColor("#36C870")
                mSolidColor = Color.parseColor("#EAFFF3")
            }
            else -> {
                mStrokeColor = DEFAULT_STROKECOLOR
                mSolidColor = DEFAULT_SOLIDCOLOR
            }
        }
        setTagColor(mStrokeColor, mSolidColor)
    }

    /**
     * Only a GradientDrawable background is restyled; otherwise just the text colour changes. The
     * mStrokeColor and mSolidColor fields are not updated here.
     */
    fun setTagColor(strokecolor: Int, solidcolor: Int) {
        val bgDrawable: GradientDrawable? = background as? GradientDrawable
        bgDrawable?.setStroke(1, strokecolor)
        bgDrawable?.setColor(solidcolor)
        this.setTextColor(strokecolor)
    }

}
