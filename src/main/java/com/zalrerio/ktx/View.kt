/*
 * View extensions for click handling, visibility, soft keyboard control, text-change callbacks and
 * the RecyclerView scroll offset. Each click goes through PluginAgent.onClick before the caller's
 * lambda.
 */
package com.zalrerio.ktx

import android.content.Context
import android.text.Editable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalrerio.codeless.agent.PluginAgent

infix fun View.click(listener: (view: View) -> Unit) {
    setOnClickListener {
        // PluginAgent.onClick runs with the clicked view before the listener on every click.
        PluginAgent.onClick(it)
        listener.invoke(it)
    }
}

var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        // false sets GONE, not INVISIBLE, so the view gives up its layout space. The getter is
        // false for both INVISIBLE and GONE.
        visibility = if (value) View.VISIBLE else View.GONE
    }


/**
 * 隐藏键盘动画
 */
fun View.hideSoft() {
    val inputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // This uses the view's window token, so the view must be attached to a window for the keyboard
    // to be hidden.
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * 拉起键盘动画
 */
fun View.showSoft() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun TextView.afterTextChanged(action: (view: TextView, s: Editable) -> Unit) {
    val view = this
    addTextChangedListener(object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            // A null Editable is replaced by a new empty one, so action never receives null.
            action(view, s ?: Editable.Factory.getInstance().newEditable(""))
        }
    })
}

fun RecyclerView.getScrollYDistance(): Int {
    // The cast throws if the layout manager is missing or is not a LinearLayoutManager.
    val layoutManager = layoutManager as LinearLayoutManager
    val position: Int = layoutManager.findFirstVisibleItemPosition()
    // An empty list gives NO_POSITION, findViewByPosition then finds no view, and the method
    // returns 0.
    val firstVisiableChildView: View = layoutManager.findViewByPosition(position) ?: return 0
    val itemHeight: Int = firstVisiableChildView.height
    // Assumes every item has the height of the first visible one. Example: position 3, height 100
    // and top -40 give 3*100 - (-40) = 340.
    return position * itemHeight - firstVisiableChildView.top
}
