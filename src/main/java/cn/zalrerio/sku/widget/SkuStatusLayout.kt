package cn.zalrerio.sku.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.zalrerio.sku.R

/**
 * The sku sheet's body: one child per State, only the shown one visible. The empty state shows a
 * message with back and retry buttons.
 */
class SkuStatusLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    enum class State { EMPTY, CONTENT }

    interface OnRetryListener {
        fun onRetry()
    }

    class EmptyData private constructor() {
        var errorMsg: String? = "加载失败"
            private set
        var showBack = true
            private set

        fun errorMsg(msg: String?) = apply { errorMsg = msg }
        fun showBack(show: Boolean) = apply { showBack = show }

        companion object {
            @JvmStatic
            fun newInstance() = EmptyData()
        }
    }

    private val viewMap = HashMap<State, View>(2)
    private var onRetryListener: OnRetryListener? = null

    fun setOnRetryListener(listener: OnRetryListener?) {
        onRetryListener = listener
    }

    fun getView(state: State): View? = viewMap[state]

    /** Keeps one view per state: an earlier one is removed. */
    fun addView(state: State, view: View?) {
        if (view == null) return
        viewMap.remove(state)?.let { removeView(it) }
        viewMap[state] = view
        addView(view)
    }

    fun show(state: State) {
        viewMap.forEach { (s, v) -> v.visibility = if (s == state) View.VISIBLE else View.GONE }
    }

    /** A fresh empty view replaces the last one and is the only one shown. */
    fun showEmpty(data: EmptyData) {
        val empty = LayoutInflater.from(context).inflate(R.layout.layout_empty, this, false)
        empty.findViewById<ImageView>(R.id.error_image).setImageResource(R.mipmap.icon_empty)
        empty.findViewById<TextView>(R.id.error_message).apply {
            text = data.errorMsg
            visibility = if (data.errorMsg.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        empty.findViewById<View>(R.id.back).apply {
            visibility = if (data.showBack) View.VISIBLE else View.GONE
            setOnClickListener { (context as? Activity)?.finish() }
        }
        empty.findViewById<View>(R.id.error_button).setOnClickListener { onRetryListener?.onRetry() }
        addView(State.EMPTY, empty)
        show(State.EMPTY)
    }
}
