/*
 * Makes a whole LinearLayout row act as one checkable radio choice. State read from XML is copied
 * after inflation onto the first direct RadioButton child, which is made non-clickable so that
 * taps reach the row. A click can only check the item, never uncheck it. Each real change of state
 * notifies the public listener and then the internal widget listener.
 */
package cn.zalrerio.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.SoundEffectConstants
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.RadioButton
import cn.zalrerio.ui.R

class YTRadioItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), Checkable {

    private var mChecked: Boolean = false
    private var mEnabled: Boolean = true
    private var mTargetRadioButton: RadioButton? = null

    private var mOnCheckedChangeListener: OnCheckedChangeListener? = null
    private var mOnCheckedChangeWidgetListener: OnCheckedChangeListener? = null

    init {
        isClickable = true
        initAttrs(context, attrs, defStyleAttr)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.YTRadioItem, defStyleAttr, 0)
        mChecked = typedArray.getBoolean(R.styleable.YTRadioItem_yt_checked, false)
        mEnabled = typedArray.getBoolean(R.styleable.YTRadioItem_yt_enabled, true)
        // mChecked is already set, so setChecked sees no change and fires no listener; the
        // children do not exist yet, so onFinishInflate copies the state later.
        isChecked = mChecked
        isEnabled = mEnabled
        typedArray.recycle()
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only direct children are searched and only the first RadioButton is used; with none, the
        // state lives only in this row.
        for (index in 0 until childCount) {
            if (getChildAt(index) is RadioButton) {
                mTargetRadioButton = getChildAt(index) as? RadioButton
                mTargetRadioButton?.isChecked = mChecked
                mTargetRadioButton?.isEnabled = mEnabled
                mTargetRadioButton?.isClickable = false
                break
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        mTargetRadioButton?.isEnabled = enabled
    }

    override fun setChecked(checked: Boolean) {
        if (mChecked != checked) {
            mChecked = checked
            mTargetRadioButton?.isChecked = checked
            // Listeners run only when the value really changes, the public one before the internal
            // one.
            mOnCheckedChangeListener?.onCheckedChanged(this, mChecked)
            mOnCheckedChangeWidgetListener?.onCheckedChanged(this, mChecked)
        }
    }

    override fun isChecked(): Boolean = mChecked

    override fun toggle() {
        // Radio behaviour: an unchecked item becomes checked, and a checked item stays checked.
        if (!isChecked) {
            isChecked = !mChecked
        }
    }

    override fun performClick(): Boolean {
        // Toggling before super.performClick lets click listeners see the new state.
        toggle()
        val handled = super.performClick()
        // super.performClick plays the click sound only when an OnClickListener handled it, so
        // this makes sure a sound plays either way.
        if (!handled) {
            playSoundEffect(SoundEffectConstants.CLICK)
        }
        return handled
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        mOnCheckedChangeListener = listener
    }


    internal fun setOnCheckedChangeWidgetListener(listener: OnCheckedChangeListener?) {
        mOnCheckedChangeWidgetListener = listener
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(ytRadioItem: YTRadioItem, isChecked: Boolean)
    }
}
