/*
 * Builds the side filter panel from a list of filters and turns taps and typing into SIDE-scope
 * actions. render clears the container and, for each filter, adds a title and then its options in
 * rows of three. Special options become text fields that write into the option and send
 * UpdateOption; the rest become chips that send ClickOption. The reset and confirm buttons are
 * wired once in init and send their actions as one fixed sequence each. Views show state as of the
 * last render, so a change shows only after render runs again.
 */
package cn.zalrerio.vm.search.side

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import cn.zalrerio.vm.model.search.SearchFilterVO
import cn.zalrerio.vm.model.search.isSpecial
import cn.zalrerio.vm.search.ActionResponder
import cn.zalrerio.vm.search.ActionScope
import cn.zalrerio.vm.search.R
import cn.zalrerio.vm.search.SearchAction

/**
 * The side panel: each filter with its options three to a row (a typed option as a field), and reset / confirm.
 */
class SideActionResponder(view: View) : ActionResponder(view) {

    init {
        // findViewById may return null for a layout without this button, and then no listener is
        // set. Reset, heartbeat and the red-pill tag go out together in this order in one send
        // call.
        view.findViewById<View>(R.id.searchSideReset)?.setOnClickListener {
            send(SearchAction.ResetFilter(ActionScope.SIDE), SearchAction.HeartBeat(ActionScope.SIDE),
                SearchAction.RedPill(SearchAction.RedPill.SIDE_RESET))
        }
        view.findViewById<View>(R.id.searchSideConfirm)?.setOnClickListener {
            // Refresh rides in the same send as ConfirmFilter, so a search is asked for on each
            // confirm rather than on each option tap.
            send(SearchAction.ConfirmFilter(ActionScope.SIDE), SearchAction.Refresh(),
                SearchAction.RedPill(SearchAction.RedPill.SIDE_CONFIRM))
        }
    }

    fun render(filters: List<SearchFilterVO>) {
        val list = container(R.id.searchSideContainer)
        // Clearing first means a second render with the same list leaves one copy of each view,
        // not two.
        list.removeAllViews()
        filters.forEach { filter ->
            list.addView(TextView(view.context).apply {
                text = filter.filterName
                setTextColor(theme.normalColor)
                setPadding(0, theme.dp(12f), 0, theme.dp(8f))
            })
            // The current three-wide row is reset for each filter, so options of different filters
            // never share a row.
            var row: LinearLayout? = null
            // filterNotNull runs before indexing, so the index counts only real options. A null or
            // empty optionList leaves just the title.
            filter.optionList?.filterNotNull()?.forEachIndexed { index, option ->
                if (index % 3 == 0) {
                    // A new row starts at indexes 0, 3, 6 and so on: 7 options give rows of 3, 3
                    // and 1.
                    row = LinearLayout(view.context).also { list.addView(it) }
                }
                val item = if (option.isSpecial()) {
                    EditText(view.context).apply {
                        hint = option.optionName
                        // The text is set before the watcher is added, so showing the stored value
                        // does not itself send an UpdateOption.
                        setText(option.showValue)
                        textSize = 12f
                        addTextChangedListener(object : TextWatcher {
                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                            override fun afterTextChanged(s: Editable?) {
                                // This runs on every edit, not only when the field loses focus. It
                                // writes the trimmed text into the same option object the consumer
                                // holds, and stores null when s is null.
                                option.showValue = s?.toString()?.trim()
                                send(SearchAction.UpdateOption(option, ActionScope.SIDE))
                            }
                        })
                    }
                } else {
                    // The chip's look comes from isOptionChecked at render time. A tap changes
                    // nothing here; the consumer flips the state and renders again.
                    theme.chip(option.optionName, option.isOptionChecked).apply {
                        setOnClickListener { send(SearchAction.ClickOption(option, ActionScope.SIDE)) }
                    }
                }
                // Width 0, wrap-content height and weight 1 split each row evenly. A lone last
                // item is the only weighted child in its row and stretches across the whole row.
                row?.addView(item, LinearLayout.LayoutParams(0, -2, 1f).apply {
                    setMargins(theme.dp(4f), theme.dp(4f), theme.dp(4f), theme.dp(4f))
                })
            }
        }
    }
}
