/*
 * Base holder for a rounded keyword chip whose tap behavior and style depend on a mode string set
 * on each bind. bindData(data, supportType) stores the mode before delegating to the base bind, so
 * onBindData sees the right mode. Suggest mode gets a transparent fill with a thin border, and
 * every other value gets a solid fill with no border. A tap queues actions on a SearchManager
 * looked up by the context's string form, then collects the option's red pill.
 */
package com.zalrerio.search.adapter

import android.graphics.Color
import android.view.View

import cn.zalrerio.ui.widget.roundwidget.YTRoundIconTextView
import cn.zalrerio.vm.model.redpill.collect
import cn.zalrerio.vm.model.search.KeywordFilter
import cn.zalrerio.vm.model.search.SearchFilterOptionVO
import cn.zalrerio.vm.search.ActionScope
import cn.zalrerio.vm.search.SearchAction
import cn.zalrerio.vm.search.SearchManager

import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.ktx.click
import com.zalrerio.ktx.toDp
import com.zalrerio.model.search.KeywordSource
import com.zalrerio.search.R
import com.zalrerio.search.action.SearchReplaceKeywordAction

abstract class SupportWordHolder(itemView: View) :
    BaseViewHolder<SearchFilterOptionVO>(itemView) {

    private var supportWord: YTRoundIconTextView? = null
    /**
     * The initial value holds only until the first bindData call, which always overwrites it. For
     * example, bindData(data) with no type stores "", so a tap queues no search actions, only the
     * red pill collect, and the chip gets the non-suggest style.
     */
    private var supportType: String = SUPPORT_METICULOUS

    companion object {
        const val SUPPORT_SUGGEST = "SUGGEST"
        const val SUPPORT_METICULOUS = "METICULOUS"
    }

    override fun initView() {
        supportWord = itemView.findViewById(R.id.supportKeyword)
        itemView.click {
            val optionVO = data
            if (optionVO != null) {
                val manager = SearchManager.getInstance(context.toString())
                if (SUPPORT_METICULOUS == supportType) {
                    manager?.addAction(SearchAction.AddFilter(KeywordFilter(optionVO.optionName)))
                    // One ResetFilter covers the sort, top and side scopes, combined with or.
                    manager?.addAction(SearchAction.ResetFilter(ActionScope.SORT.or(ActionScope.TOP).or(ActionScope.SIDE)))
                    manager?.addAction(SearchAction.Refresh())
                }
                // Suggest mode clears the keyword scope before adding the word, then records the
                // tapped position as the keyword source.
                if (SUPPORT_SUGGEST == supportType) {
                    // a suggested word replaces the current keyword instead of adding to it
                    manager?.addAction(SearchAction.ResetFilter(ActionScope.KEYWORD))
                    manager?.addAction(SearchAction.AddFilter(KeywordFilter(optionVO.optionName)))
                    manager?.addAction(SearchAction.ResetFilter(ActionScope.SORT.or(ActionScope.TOP).or(ActionScope.SIDE)))
                    // layoutPosition is read at tap time, so it reflects the chip's current
                    // position in its list.
                    manager?.addAction(SearchReplaceKeywordAction(KeywordSource.splitRecommend(layoutPosition)))
                    manager?.addAction(SearchAction.Refresh())
                }
                // Runs for every tap with bound data, whatever the mode.
                optionVO.redPill.collect()
            }
        }
    }


    fun bindData(data: SearchFilterOptionVO?, supportType: String = "") {
        this.supportType = supportType
        super.bindData(data)
    }

    override fun onBindData(data: SearchFilterOptionVO?) {
        if (SUPPORT_SUGGEST == supportType) {
            // Color int 0 is fully transparent, so only the border outlines the chip in suggest
            // mode.
            supportWord?.setYtBackgroundColor(0)
            supportWord?.setYtBorderWidthColor(0.5.toDp().toInt(), Color.parseColor("#FFB0B0B0"))
        } else {
            supportWord?.setYtBackgroundColor(0xFFFFFFFF.toInt())
            supportWord?.setYtBorderWidthColor(0, 0)
        }
        // Null data or name shows an empty chip instead of leaving a recycled word.
        val wordName = data?.optionName ?: ""
        supportWord?.text = wordName
    }
}
