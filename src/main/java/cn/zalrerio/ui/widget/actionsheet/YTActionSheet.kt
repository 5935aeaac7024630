/*
 * A bottom-sheet menu built from one layout with an optional title, a RecyclerView of text actions
 * and an optional bottom button. The content, list adapter and bottom button's dismiss handler are
 * wired once at construction. Each setter then looks up its view by id and returns the sheet, so
 * calls can be chained before show(). Actions live in YTActionSheetAdapter, which passes taps to
 * the listener given to setItemClickListener.
 */
package cn.zalrerio.ui.widget.actionsheet

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.ui.R

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zalrerio.codeless.agent.PluginAgent

/**
 * Desc : 纯文本ActionSheet, 或者纯文本和分割线的组合
 */
class YTActionSheet @JvmOverloads constructor(context: Context, theme: Int = defaultTheme) : BottomSheetDialog(context, theme) {

    /**
     * Kept in the companion so the constructor's default theme argument can refer to it before an
     * instance exists.
     */
    companion object {
        val defaultTheme = R.style.YTActionSheetDialog
    }

    private val mContentView by lazy {  View.inflate(context, R.layout.ytui_action_sheet, null) }
    private var mAdapter = YTActionSheetAdapter(context)

    private val defaultTitleTextColor = Color.parseColor("#A8A8A8")
    private val defaultBottomTextColor = Color.parseColor("#007AFF")

    /**
     * Must stay below mAdapter's declaration: initialisers run in order, and initView hands
     * mAdapter to the RecyclerView.
     */
    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // Has to run before any findViewById, which searches the dialog's content; each lookup
        // uses ?. so a missing id is skipped silently.
        setContentView(mContentView)
        findViewById<RecyclerView>(R.id.actions_list)?.layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.actions_list)?.adapter = mAdapter
        findViewById<RecyclerView>(R.id.actions_list)?.addItemDecoration(VerticalListItemDecoration())

        findViewById<TextView>(R.id.action_sheet_bottom_tv)?.setOnClickListener {
            PluginAgent.onClick(it)
            dismiss()
        }
    }

    fun showTitle(show: Boolean): YTActionSheet {
        findViewById<TextView>(R.id.action_sheet_title)?.isVisible = show
        findViewById<View>(R.id.action_sheet_top_divider)?.isVisible = show
        return this
    }

    /**
     * Routes Dialog's title API to the custom title view; a null title is ignored and leaves the
     * title as it was.
     */
    override fun setTitle(title: CharSequence?)   {
        title?.run {
            setTitle(title.toString(),defaultTitleTextColor)
        }
    }
    override fun setTitle(titleId: Int)   {
        val text = context.getString(titleId)
        setTitle(text,defaultTitleTextColor)
    }

    fun setTitle(title: String, textColor: Int = defaultTitleTextColor): YTActionSheet {
        showTitle(true)
        findViewById<TextView>(R.id.action_sheet_title)?.text = title
        findViewById<TextView>(R.id.action_sheet_title)?.setTextColor(textColor)
        return this
    }

    fun showBottom(show: Boolean): YTActionSheet {
        findViewById<TextView>(R.id.action_sheet_bottom_tv)?.isVisible = show
        findViewById<View>(R.id.action_sheet_bottom_divider)?.isVisible = show
        return this
    }

    fun setBottom(text: String): YTActionSheet {
        setBottom(text,defaultBottomTextColor)
        return this
    }
    fun setBottom(text: String, textColor: Int = defaultBottomTextColor): YTActionSheet {
        showBottom(true)
        findViewById<TextView>(R.id.action_sheet_bottom_tv)?.text = text
        findViewById<TextView>(R.id.action_sheet_bottom_tv)?.setTextColor(textColor)
        return this
    }

    /**
     * Appends to the end of the list, whereas addItems replaces it: addItem(c) followed by
     * addItems(listOf(a, b)) leaves [a, b].
     */
    fun addItem(item: YTActionItem): YTActionSheet {
        mAdapter.addItem(item)
        return this
    }

    fun addItems(items: List<YTActionItem>): YTActionSheet {
        mAdapter.addItems(items)
        return this
    }

    fun setItemClickListener(itemClickListener: YTOnActionListener): YTActionSheet {
        mAdapter.setClickListener(itemClickListener)
        return this
    }
}
