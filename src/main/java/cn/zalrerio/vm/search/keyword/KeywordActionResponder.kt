package cn.zalrerio.vm.search.keyword

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.zalrerio.vm.model.search.SearchFilterOptionVO
import cn.zalrerio.vm.search.ActionResponder
import cn.zalrerio.vm.search.R
import cn.zalrerio.vm.search.SearchAction

/**
 * The search bar of a result page: one chip per keyword (a tap removes it and searches again), the hint when there is
 * none; a tap on the bar goes back to the search input with the keywords.
 */
class KeywordActionResponder(view: View) : ActionResponder(view) {
    private var keywords: List<SearchFilterOptionVO> = emptyList()

    init {
        view.setOnClickListener {
            send(SearchAction.GoInput().also { it.keyword = keywords.joinToString(" ") { k -> k.optionName ?: "" } },
                SearchAction.RedPill(SearchAction.RedPill.KEYWORD_INPUT))
        }
    }

    fun render(keywords: List<SearchFilterOptionVO>, hint: String?) {
        this.keywords = keywords
        val chips = container(R.id.searchKeywordContainer)
        chips.removeAllViews()
        keywords.forEach { keyword ->
            val chip = theme.chip("${keyword.optionName} ×", false)
            chip.setOnClickListener { send(SearchAction.RemoveFilter(keyword), SearchAction.Refresh()) }
            chips.addView(chip, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply { rightMargin = theme.dp(6f) })
        }
        view.findViewById<TextView>(R.id.searchKeywordHint)?.apply {
            text = hint
            visibility = if (keywords.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
