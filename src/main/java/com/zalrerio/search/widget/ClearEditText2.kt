/*
 * A horizontal row that inflates an input field and a clear button into itself and shows the
 * button only while the input has text. Tapping the button empties the input, and the same watcher
 * then hides the button again.
 */
package com.zalrerio.search.widget

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.zalrerio.ktx.SimpleTextWatcher
import com.zalrerio.ktx.click
import com.zalrerio.search.R

class ClearEditText2 : LinearLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attributeSet,
        defStyleAttr,
        defStyleRes
    )

    /**
     * Looks the view up on each access, so it returns the inflated field only once onFinishInflate
     * has run.
     */
    val input: EditText get() = findViewById(R.id.input)

    override fun onFinishInflate() {
        super.onFinishInflate()
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // This runs in onFinishInflate, so the widget's own layout views are added after any
        // children declared for it in XML.
        inflate(context, R.layout.widget_clear_edit_text_2, this)
        findViewById<EditText>(R.id.input).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                findViewById<FrameLayout>(R.id.clearKeywords).visibility =
                    if (findViewById<EditText>(R.id.input).text.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
        findViewById<FrameLayout>(R.id.clearKeywords).click {
            findViewById<EditText>(R.id.input).setText("")
        }
    }
}
