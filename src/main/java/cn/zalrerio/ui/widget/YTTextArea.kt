/*
 * Builds a multi-line text box inside a rounded layout, with an optional counter line below it
 * showing how many characters have been typed out of the limit. Defaults come from the field
 * initializers, XML attributes replace them in initAttrs, and initView then builds the children
 * from those values. While the view is attached it watches its own EditText and updates the
 * counter on each change. Setting text or a new counter format updates the counter at once. A
 * limit of 0 means no length filter.
 */
package cn.zalrerio.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import cn.zalrerio.ui.R
import cn.zalrerio.ui.widget.roundwidget.YTRoundLinearLayout
import cn.zalrerio.ui.widget.util.toPX

class YTTextArea @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : YTRoundLinearLayout(context, attrs, defStyleAttr), TextWatcher {

    /**
     * 0 means no length limit; the counter then shows the count over 0.
     */
    private var mMaxInput = 0 //可输入的最大文字长度
    private var mMaxInputVisible = false //是否显示最大文字长度提示
    private var mMaxInputTextSize: Float = toPX(12f)
    private var mTextSize: Float = toPX(12f)
    private var mMaxInputTV: TextView? = null
    private lateinit var mMaxInputStringFormat: MaxInputStringFormat
    private lateinit var mInputET: EditText
    private var mHint: CharSequence = "请输入内容"
    private var mTextColorList: ColorStateList = ColorStateList.valueOf(Color.parseColor("#333333"))
    private var mHintTextColorList: ColorStateList = ColorStateList.valueOf(Color.parseColor("#B0B0B0"))

    /**
     * The default format must be set before initView, because initView calls updateInputCount and
     * an unset lateinit would throw; for example, 15 typed of 200 reads "15/200".
     */
    init {
        mMaxInputStringFormat = object : MaxInputStringFormat {
            override fun getFormatStr(input: Int, max: Int): CharSequence = "$input/$max"
        }
        initAttrs(context, attrs, defStyleAttr)
        initView()
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.YTTextArea, defStyleAttr, 0)
        mMaxInput = typedArray.getInt(R.styleable.YTTextArea_yt_maxInput, 0)
        mMaxInputVisible = typedArray.getBoolean(R.styleable.YTTextArea_yt_maxInputVisible, false)
        mMaxInputTextSize = typedArray.getDimension(R.styleable.YTTextArea_yt_maxInputTextSize, toPX(12f))
        mTextSize = typedArray.getDimension(R.styleable.YTTextArea_yt_textSize, toPX(12f))
        // Each attribute replaces its default only when present in XML.
        if (typedArray.hasValue(R.styleable.YTTextArea_yt_hint))
            mHint = typedArray.getString(R.styleable.YTTextArea_yt_hint)!!
        if (typedArray.hasValue(R.styleable.YTTextArea_yt_textColor))
            mTextColorList = typedArray.getColorStateList(R.styleable.YTTextArea_yt_textColor)!!
        if (typedArray.hasValue(R.styleable.YTTextArea_yt_hintTextColor))
            mHintTextColorList = typedArray.getColorStateList(R.styleable.YTTextArea_yt_hintTextColor)!!
        typedArray.recycle()
    }

    var text: String
        get() = mInputET.text?.toString() ?: ""
        set(value) {
            mInputET.setText(value)
            mInputET.setSelection(mInputET.length())
            // Called directly because the text watcher is only registered while attached.
            updateInputCount()
        }

    private fun initView() {
        orientation = VERTICAL
        mInputET = EditText(context).apply {
            gravity = Gravity.START
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize)
            setLineSpacing((dp2px(1F)).toFloat(), 1f)
            background = null
            hint = mHint
            setTextColor(mTextColorList)
            setHintTextColor(mHintTextColorList)
            setPadding(0, 0, 0, 0)
        }
        // Height 0 with weight 1 lets the input fill all height the counter leaves.
        var layoutParams =
            LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0
            ).apply {
                weight = 1f
            }
        addView(mInputET, layoutParams)
        if (mMaxInput > 0) {
            // Assigning this array replaces any filters already set on the EditText.
            mInputET.filters =
                arrayOf(InputFilter.LengthFilter(mMaxInput))
        }
        if (mMaxInputVisible) {
            mMaxInputTV = TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, mMaxInputTextSize)
                gravity = Gravity.RIGHT or Gravity.END
                this.setTextColor(Color.parseColor("#B0B0B0"))
            }
            // Fills the counter before it is first shown, so it reads "0/max" at once.
            updateInputCount()
            layoutParams =
                LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin =
                        dp2px(6F)
                }
            addView(mMaxInputTV, layoutParams)
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private fun dp2px(dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, 6dp at density
        // 2.75 gives 16.5 + 0.5 = 17px.
        return (dp * scale + 0.5f).toInt()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mInputET.addTextChangedListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mInputET.removeTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        updateInputCount()
    }

    override fun afterTextChanged(s: Editable) {
    }

    private fun updateInputCount() {
        // Does nothing when the counter was not created; length() counts characters, not bytes.
        mMaxInputTV?.text = mMaxInputStringFormat.getFormatStr(mInputET.length(), mMaxInput)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Passes the state on so the inner EditText also stops taking input.
        mInputET.isEnabled = enabled
    }

    /**
     * 设置最大可输入字数提示是否可见
     */
    fun setMaxInputVisible(visibile: Boolean) {
        // Only works when the counter was created at inflation; GONE also frees its space.
        if (mMaxInputTV == null || mMaxInputTV == null) {
            return
        }
        mMaxInputTV?.visibility = if (visibile) VISIBLE else GONE
    }

    interface MaxInputStringFormat {
        fun getFormatStr(input: Int, max: Int): CharSequence
    }

    /**
     * 设置最大可输入字数提示，可用来自定义文字提示样式
     */
    fun setMaxInputStringFormat(maxInputStringFormat: MaxInputStringFormat) {
        mMaxInputStringFormat = maxInputStringFormat
        // Applies the new format right away instead of waiting for the next edit.
        updateInputCount()
    }
}
