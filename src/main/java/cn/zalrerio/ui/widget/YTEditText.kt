/*
 * Wraps an EditText and a clear icon in one horizontal row, where the icon shows only while the
 * field has focus and holds text, and a tap on it empties the field. The outer layout's padding is
 * handed to its two children, and then its own padding is set to zero. The row keeps its own focus
 * listener on the EditText and forwards each focus change to listeners added through
 * addOnFocusChangeListener. The text watcher and the icon's click handler are attached in
 * onAttachedToWindow and removed in onDetachedFromWindow, which also drops all forwarded focus
 * listeners.
 */
package cn.zalrerio.ui.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import cn.zalrerio.ui.R
import cn.zalrerio.ui.widget.util.toPX
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.custom.view.IconTextView
import com.yt.utils.DisplayUtil
import kotlin.math.min

/**
 * 文本输入框，具有一键清空功能
 */
class YTEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), TextWatcher {

    /**
     * Built from the same attrs as the outer layout, so XML attributes given to this widget also
     * reach the inner field.
     */
    val editText = EditText(context, attrs)
    val iconText = IconTextView(context)
    private val focusChangeListeners = mutableListOf<OnFocusChangeListener>()
    /**
     * Setting the text puts the cursor after the last character, so the user keeps typing at the
     * end.
     */
    var text: String
        get() = editText.text.toString()
        set(value) {
            editText.setText(value)
            editText.setSelection(editText.text.length)
        }

    init {
        initAttrs(attrs)
        initView()
    }

    /**
     * 初始化 xml 属性
     */
    private fun initAttrs(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.YTEditText)
        typedArray.recycle()
    }

    private fun initView() {
        // Both children read this layout's padding here, so this must happen before the padding is
        // reset to zero below.
        initEditText()
        initIconText()
        setPadding(0, 0, 0, 0)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(editText)
        addView(iconText)
    }

    private fun initEditText() {
        with(editText) {
            // Because the field is built from the outer view's attrs, it would otherwise carry the
            // same android:id; -1 is View.NO_ID.
            id = -1
            background = null
            includeFontPadding = false
            setPadding(
                this@YTEditText.paddingLeft,
                this@YTEditText.paddingTop,
                0,
                this@YTEditText.paddingBottom
            )
            // Width 0 with weight 1 makes the field take all width the icon leaves; -2 is
            // WRAP_CONTENT height.
            layoutParams = LayoutParams(0, -2).apply {
                weight = 1f
            }
            // This listener slot is taken by the row itself, so outside code must use
            // addOnFocusChangeListener to hear focus changes.
            onFocusChangeListener = object : OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        iconText.visibility =
                            if (editText.text.isEmpty()) View.INVISIBLE else View.VISIBLE
                    } else {
                        iconText.visibility = View.INVISIBLE
                    }
                    focusChangeListeners.forEach {
                        it.onFocusChange(v, hasFocus)
                    }
                }
            }
            setSelection(editText.text.length)
        }
    }

    private fun initIconText() {
        with(iconText) {
            text = context.getString(R.string.iconfont_close)
            includeFontPadding = false
            // Icon size follows the field's text size but never exceeds toPX(16f); for example,
            // with a 20px field and a larger cap, the icon is 20px.
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                min(
                    editText.textSize,
                    toPX(16f)
                )
            )
            gravity = Gravity.CENTER_VERTICAL
            // The icon takes the outer right padding, so the gap at the row's end stays where the
            // caller set it.
            setPadding(
                DisplayUtil.dip2px(12f),
                0,
                this@YTEditText.paddingRight,
                0
            )
            setTextColor(Color.parseColor("#d8d8d8"))
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            // INVISIBLE rather than GONE keeps the icon's space, so the field's width does not
            // change when the icon appears.
            visibility = if (editText.text.length > 0 && this@YTEditText.findFocus() != null)
                View.VISIBLE else View.INVISIBLE
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        editText.addTextChangedListener(this)
        // Clearing the text fires onTextChanged with length 0, which hides the icon again.
        iconText.setOnClickListener {
            PluginAgent.onClick(it)
            editText.setText("")
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        editText.removeTextChangedListener(this)
        iconText.setOnClickListener(null)
        // Forwarded focus listeners are dropped here and must be added again after the view is
        // attached again.
        focusChangeListeners.clear()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if ((s?.length ?: 0) > 0) {
            // findFocus looks inside this row, so the icon shows only when the field or the icon
            // holds focus.
            iconText.visibility = if (findFocus() == null) View.INVISIBLE else View.VISIBLE
        } else {
            iconText.visibility = View.INVISIBLE
        }
    }

    fun addOnFocusChangeListener(l: OnFocusChangeListener) {
        focusChangeListeners.add(l)
    }

    fun removeFocusChangeListener(l: OnFocusChangeListener) {
        focusChangeListeners.remove(l)
    }

}
