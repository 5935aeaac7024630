/*
 * Builds a horizontal tab cell with a non-clickable CheckBox for the label and an ImageView for a
 * level-list icon. Setting state drives both views: NONE unchecks the label, while UP and DOWN
 * check it and move the icon to different drawable levels. The label's checked color and the icon
 * level together show the sort direction. Level changes affect the icon only after
 * setImageDrawable has supplied it.
 */
package com.yt.mall.shop.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.yt.mall.shop.R
import com.yt.util.DensityUtil

class SortTabItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    lateinit var textCb: CheckBox
    lateinit var imageView: ImageView
    /**
     * The setter touches textCb, which initView assigns during construction, so state can be set
     * any time after the constructor returns.
     */
    var state: State = State.NONE
        set(value) {
            // Icon levels change only when the stored drawable is a LevelListDrawable; with no
            // drawable set, only the check state changes.
            when (value) {
                State.NONE -> {
                    this.textCb.isChecked = false
                    setImageDrawableLevel(100)
                }
                State.UP -> {
                    this.textCb.isChecked = true
                    setImageDrawableLevel(0)
                }

                State.DOWN -> {
                    this.textCb.isChecked = true
                    setImageDrawableLevel(1)
                }
            }
            field = value
        }

    init {
        initView()
    }

    /**
     * This is declared after the init block, so it is set to null after initView runs. It stays
     * null until setImageDrawable is called.
     */
    private var imgDrawable: Drawable? = null

    private fun initView() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        // A transparent button drawable and no background leave only the text visible. Turning off
        // clickability leaves taps to the enclosing tab, and isChecked selects the checked color
        // from the state list.
        textCb = CheckBox(context).apply {
            setTextColor(
                ContextCompat.getColor(this.context, R.color.wd_sort_tab_item_text)
            )
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            gravity = Gravity.CENTER
            setButtonDrawable(android.R.color.transparent)
            background = null
            isClickable = false
            isChecked = false
        }
        addView(textCb)
        imageView = ImageView(context).apply {
            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                this.marginStart = DensityUtil.dp2px(this@SortTabItem.context, 4f)
            }
            this@SortTabItem.addView(this, params)
        }
    }

    private fun setImageDrawableLevel(level: Int) {
        (imgDrawable as? LevelListDrawable)?.let {
            it.level = level
        }
    }

    fun setText(text: String) {
        textCb.text = text
    }

    fun getText(): String {
        return textCb.text.toString()
    }

    /**
     * This sets the label's text colors; with a state list, the checked color is used for UP and
     * DOWN.
     */
    fun setTextDrawable(colorStateList: ColorStateList?) {
        textCb.setTextColor(colorStateList)
    }

    /**
     * The drawable is stored so later state changes can set its level. The current state's level
     * is not reapplied here.
     */
    fun setImageDrawable(drawable: LevelListDrawable?) {
        imgDrawable = drawable
        imageView.setImageDrawable(imgDrawable)
    }

    /**
     * NONE is left unchanged, so only a tab that already has a direction alternates between UP and
     * DOWN.
     */
    fun toggleState() {
        if (state == State.UP) {
            state = State.DOWN
        } else if (state == State.DOWN) {
            state = State.UP
        }
    }

    enum class State {
        NONE, UP, DOWN
    }
}
