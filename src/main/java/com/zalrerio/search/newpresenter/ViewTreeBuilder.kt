/*
 * Turns a search result into the flat, ordered row list an adapter shows. refresh rebuilds
 * dataList from scratch in a fixed order: coupon, tip rows chosen by ResultType, suggestion and
 * middle filter rows, item rows with meticulous rows spliced in, then one joined tips row.
 * loadMore, loadRecommend and addRecommendTitle only append to that list.
 */
package com.zalrerio.search.newpresenter

import com.zalrerio.model.recommend.RecommendTitleVO
import com.zalrerio.model.search.MeticulousWords
import com.zalrerio.model.search.SearchDividerVO
import com.zalrerio.model.search.SearchMiddleFilterOption
import com.zalrerio.model.search.SearchResultData
import com.zalrerio.model.search.SearchTipVO
import com.zalrerio.model.search.SuggestWords

class ViewTreeBuilder {
    var searchResultData: SearchResultData? = null
    var resultType: ResultType? = null
    val dataList = mutableListOf<Any>()

    fun refresh(newData: SearchResultData?) {
        searchResultData = newData
        resultType = ResultType(newData?.isRecommendItem)
        dataList.clear()
        // A null result still resets both fields and leaves dataList empty.
        if (newData == null) return
        newData.couponInfo?.let { dataList.add(it) }
        if (resultType.guess()) {
            dataList.add(SearchTipVO("抱歉没有找到商品，为您推荐以下模糊搜索结果"))
        }
        if (resultType.noResult()) {
            dataList.add(SearchTipVO("抱歉没有搜索结果，别着急下面有你喜欢的哦~"))
        }
        newData.suggestFilterList?.filterNotNull()?.forEach { suggest ->
            dataList.add(SuggestWords(suggest.optionList, suggest.redPill))
        }
        newData.middleFilterList?.filterNotNull()?.forEach {
            it.optionList?.filterNotNull()?.forEach { option ->
                option.filterCode = it.filterCode
                dataList.add(SearchMiddleFilterOption(option))
            }
        }
        val passList = mutableListOf<Any>()
        passList.addAll(newData.itemList ?: emptyList())
        val passListSize = passList.size
        // Splicing happens only when there are more than METICULOUS_WORD_INDEX items, and
        // positions count from the first item row, not from the start of dataList.
        if (passListSize > METICULOUS_WORD_INDEX) {
            // Each meticulous filter is inserted as a divider followed by its words, offset by its position
            newData.meticulousWord?.let { data ->
                data.meticulousFilterList?.filterNotNull()?.forEachIndexed { position, vo ->
                    passList.add(position * 2 + METICULOUS_WORD_INDEX, MeticulousWords(vo.optionList, data.redPill))
                    // Inserted at the same index as the words, so it lands just before them: with
                    // 15 items and two filters, the rows run items 0 to 9, divider, words,
                    // divider, words, then items 10 to 14.
                    passList.add(position * 2 + METICULOUS_WORD_INDEX, SearchDividerVO("细选"))
                }
            }
        }
        dataList.addAll(passList)
        newData.tipsList?.also { list ->
            if (list.isEmpty()) return
            // Non-null tips are joined with line breaks into a single SearchDividerVO row.
            val builder = StringBuilder()
            list.filterNotNull()
                .forEachIndexed { index, s -> if (index > 0) builder.append("\n").append(s) else builder.append(s) }
            dataList.add(SearchDividerVO(builder.toString(), false))
        }
    }

    fun loadMore(newData: SearchResultData?) {
        if (dataList.isNotEmpty()) {
            // Scans back from the end and stops at the first row that is not a SearchDividerVO, so
            // only trailing dividers whose showDivider is false are removed before the new items
            // are appended.
            for (i in dataList.lastIndex downTo 0) {
                val item = dataList[i]
                if (item is SearchDividerVO) {
                    if (!item.showDivider) {
                        dataList.removeAt(i)
                    }
                } else {
                    break
                }
            }
        }
        newData?.let { dataList.addAll(it.itemList ?: return@let) }
    }

    fun loadRecommend(newData: List<*>?) {
        if (newData.isNullOrEmpty()) return
        dataList.addAll(newData.filterNotNull().toList())
    }

    fun addRecommendTitle(titleText: String) {
        dataList.add(RecommendTitleVO(titleText))
    }

}
