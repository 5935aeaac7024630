/*
 * Edit-number widget for the free-shipping rows that adds a way to recolor the count text; each
 * constructor chains to the three-argument super constructor.
 */
package com.zalrerio.search.freeship

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorInt
import cn.zalrerio.ui.widget.input.YTSpecialEditNumView

class FreeShipEditNumberView : YTSpecialEditNumView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)


    /**
     * Does nothing while tvNumber is null.
     */
    fun setEditTextColor(@ColorInt color: Int) {
        tvNumber?.setTextColor(color)
    }

}
