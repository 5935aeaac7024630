/*
 * A selectable tag label whose GradientDrawable background switches fill, stroke and text colour
 * between a selected and an unselected style, plus a disabled style with a dashed grey border. The
 * constructor reads these from XML attributes and styles the new drawable before installing it;
 * later setter calls restyle whatever GradientDrawable is the current background.
 */
package cn.zalrerio.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import cn.zalrerio.ui.R
import cn.zalrerio.ui.widget.util.DensityUtil

class YtSelectorTagView : AppCompatTextView {
    private var mNomalColor = -1
    private var mSelectedColor = -1
    private var mBorderColor = -1
    private var mCornerRadius = 0f
    private var mIsInvalid = false
    private var mIsChecked = false

    constructor(context: Context?) : this(context!!, null)


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.YtSelectorTagView)
        // The attribute's own default is 8dp; a radius of 0 leaves the drawable with square
        // corners.
        mCornerRadius = ta?.getDimension(
            R.styleable.YtSelectorTagView_yt_tagBorderRadius,
            DensityUtil.dp2px(8f).toFloat()
        ) ?: DensityUtil.dp2px(4f).toFloat()

        mNomalColor =
            ta?.getColor(R.styleable.YtSelectorTagView_yt_tagNomalColor, Color.parseColor("#FFFFFF"))
                ?: Color.parseColor("#FFFFFF")

        mSelectedColor =
            ta?.getColor(R.styleable.YtSelectorTagView_yt_tagSelectColor, Color.parseColor("#FA3246"))
                ?: Color.parseColor("#FA3246")

        mIsInvalid = ta?.getBoolean(R.styleable.YtSelectorTagView_yt_tagIsInvalid, false) ?: false

        mBorderColor =
            ta?.getColor(R.styleable.YtSelectorTagView_yt_tagBorderColor, Color.parseColor("#CCCCCC"))
                ?: Color.parseColor("#CCCCCC")

        mIsChecked = ta?.getBoolean(R.styleable.YtSelectorTagView_yt_tagIsChecked, false) ?: false

        ta?.recycle()

        val bgDrawable =  GradientDrawable().apply {
            if (mCornerRadius != 0f) {
                cornerRadius = mCornerRadius
            }
        }
        // The drawable is passed explicitly because it is not yet the background; the default
        // argument would cast the current background and fail unless that were already a
        // GradientDrawable.
        setChecked(mIsChecked, bgDrawable)
        if(!mIsChecked){
            bgDrawable.setStroke(DensityUtil.dp2px(1f),mBorderColor)
        }

        // Runs after setChecked so an invalid tag's dashed border and text colour override the
        // checked styling, while the fill set by setChecked stays.
        setIsInvalid(mIsInvalid,bgDrawable)
        background = bgDrawable

        //设置padding
        this.setPadding(
            DensityUtil.dp2px(10f), DensityUtil.dp2px(7f),
            DensityUtil.dp2px(10f), DensityUtil.dp2px(7f)
        )
    }

    /**
     * Checked draws a 1dp stroke and fill in the selected colour with white text, and unchecked
     * uses the border colour, normal fill and #444444 text. On an invalid tag this restores a
     * solid border but leaves the view disabled.
     */
    fun setChecked(isChecked: Boolean, bgDrawable: GradientDrawable = background as GradientDrawable) {
        mIsChecked = isChecked
        if (isChecked) {
            bgDrawable.setStroke(DensityUtil.dp2px(1f),mSelectedColor)
            bgDrawable.setColor(mSelectedColor)
            this.setTextColor(Color.WHITE)
        } else {
            bgDrawable.setStroke(DensityUtil.dp2px(1f),mBorderColor)
            bgDrawable.setColor(mNomalColor)
            this.setTextColor(Color.parseColor("#444444"))
        }
    }

    fun isChecked(): Boolean {
        return mIsChecked
    }

    /**
     * When invalid is true, the view is disabled and the stroke is 1dp with 3dp dashes and 3dp
     * gaps. False only re-enables the view and keeps the current colours.
     */
    fun setIsInvalid(invalid: Boolean, bgDrawable: GradientDrawable = background as GradientDrawable) {
        val newInvalid = !invalid
        this.isEnabled = newInvalid
        if (invalid) {
            bgDrawable.setStroke(DensityUtil.dp2px(1f), Color.parseColor("#CCCCCC"),DensityUtil.dp2px(3f).toFloat(),DensityUtil.dp2px(3f).toFloat())
            this.setTextColor(Color.parseColor("#444444"))
        }
    }
}
