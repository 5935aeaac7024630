package cn.zalrerio.vm.model.search

import cn.zalrerio.vm.model.redpill.RedPill

/**
 * A search keyword as a chosen option (code "keyword"), so keywords go to the search API with the other conditions.
 */
class KeywordFilter(keyword: String) : SearchFilterOptionVO() {
    init {
        optionCode = "keyword"
        optionName = keyword
        optionValue = keyword
        isOptionChecked = true
    }
}

/**
 * A sort tab: the given group with its options.
 */
class SortFilter(filter: SearchFilterVO) : SearchFilterVO() {
    init {
        copyFrom(filter)
    }
}

/**
 * A group shown in the row above the results.
 */
class TopFilter(filter: SearchFilterVO) : SearchFilterVO() {
    init {
        copyFrom(filter)
    }
}

/**
 * The "not what you wanted?" feedback entry of a result page.
 */
class FeedbackVO(val feedbackLinkUrl: String?, val redPill: RedPill?) : java.io.Serializable

/**
 * Options the user types (a price range) rather than picks.
 */
fun SearchFilterOptionVO?.isSpecial(): Boolean = this?.optionType == "input"

/**
 * A typed option starts empty.
 */
fun SearchFilterOptionVO?.defaultOptionValue(): String = ""
