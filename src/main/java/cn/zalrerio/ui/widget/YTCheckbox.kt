package cn.zalrerio.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.SoundEffectConstants
import android.widget.CheckBox
import android.widget.Checkable
import android.widget.LinearLayout
import cn.zalrerio.ui.R

/**
 * A row acting as one checkbox: it holds the checked and enabled state and copies it onto the
 * first CheckBox child.
 */
class YTCheckbox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr), Checkable {
    private var mTargetCheckBox: CheckBox? = null
    private var mChecked = false
    private var mEnabled = true
    private var mOnCheckedChangeListener: OnCheckedChangeListener? = null
    private var mOnCheckedChangeWidgetListener: OnCheckedChangeListener? = null

    init {
        isClickable = true
        initAttrs(context, attrs, defStyleAttr)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.YTCheckbox, defStyleAttr, 0)
        mChecked = a.getBoolean(R.styleable.YTCheckbox_yt_checked, false)
        mEnabled = a.getBoolean(R.styleable.YTCheckbox_yt_enabled, true)
        // Runs before the children exist, so mTargetCheckBox is still null here. onFinishInflate
        // copies the state later. mChecked already equals the value, so no listener fires.
        isChecked = mChecked
        isEnabled = mEnabled
        a.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val childNum = childCount
        for (i in 0 until childNum) {
            if (getChildAt(i) is CheckBox) {
                mTargetCheckBox = getChildAt(i) as? CheckBox
                mTargetCheckBox?.isChecked = mChecked
                mTargetCheckBox?.isEnabled = mEnabled
                // The child takes no clicks, so touches reach this layout and state has one owner.
                mTargetCheckBox?.isClickable = false
                break
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        mEnabled = enabled
        mTargetCheckBox?.isEnabled = mEnabled
    }

    override fun setChecked(checked: Boolean) {
        // Only a real change notifies: first the public listener, then the widget one.
        if (mChecked != checked) {
            mChecked = checked
            mTargetCheckBox?.isChecked = mChecked
            mOnCheckedChangeListener?.onCheckedChanged(this, mChecked)
            mOnCheckedChangeWidgetListener?.onCheckedChanged(this, mChecked)
        }
    }

    override fun isChecked(): Boolean {
        return mChecked
    }

    override fun toggle() {
        isChecked = !mChecked
    }

    override fun performClick(): Boolean {
        // Toggles before super.performClick, so a click listener already sees the new state.
        toggle()

        val handled = super.performClick()
        // super.performClick plays the click sound itself when a listener handles it, so it plays
        // here only otherwise.
        if (!handled) {
            playSoundEffect(SoundEffectConstants.CLICK)
        }
        return handled
    }

    /**
     * Register a callback to be invoked when the checked state of this button
     * changes.

     * @param listener the callback to call on checked state change
     */
    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        mOnCheckedChangeListener = listener
    }

    /**
     * A second slot, so setOnCheckedChangeListener never replaces this one.
     */
    internal fun setOnCheckedChangeWidgetListener(listener: OnCheckedChangeListener?) {
        mOnCheckedChangeWidgetListener = listener
    }

    /**
     * Interface definition for a callback to be invoked when the checked state
     * of the checkbox changed.
     */
    interface OnCheckedChangeListener {
        /**
         * Called when the checked state of the checkbox has changed.

         * @param ytCheckBox The checkbox whose state has changed.
         * @param isChecked  The new checked state of ytCheckBox.
         */
        fun onCheckedChanged(ytCheckBox: YTCheckbox, isChecked: Boolean)
    }
}
