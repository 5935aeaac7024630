/*
 * Binds a keyword chip for either a hot search or a history entry. On a tap, the handler builds a
 * KeywordSource from the model's flag and position. It then looks for a SearchContract.View2,
 * first as the context itself and then one ContextWrapper level down, and runs the search there.
 * Last, it reports the chip's redPill. onBindData switches between two complete chip styles, hot
 * and plain.
 */
package com.zalrerio.search.adapter

import android.content.ContextWrapper
import android.graphics.Color
import android.view.View

import androidx.core.content.ContextCompat

import cn.zalrerio.ui.widget.roundwidget.YTRoundIconTextView
import cn.zalrerio.vm.model.redpill.collect

import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.ktx.click
import com.zalrerio.ktx.toDp
import com.zalrerio.model.search.KeywordSource
import com.zalrerio.search.R
import com.zalrerio.search.goodsList.contract.SearchContract
import com.zalrerio.search.goodsList.model.HotKey

class SearchHotKeyHolder(itemView: View) : BaseViewHolder<HotKey>(itemView) {

    private var hotKey: YTRoundIconTextView? = null

    override fun initView() {
        hotKey = itemView.findViewById<YTRoundIconTextView>(R.id.hotKey)
        hotKey?.click {
            data?.let {
                // The position comes from the model, not from the adapter, so it reflects whatever
                // index the data was built with.
                val source = if (it.isHistory) KeywordSource.history(it.position)
                else KeywordSource.hot(it.position)
                // Only one level of ContextWrapper is unwrapped. If neither the context nor its
                // base implements View2, no search happens.
                if (context is SearchContract.View2) {
                    (context as SearchContract.View2).search(data!!.name, source)
                } else if (context is ContextWrapper) {
                    val baseContext = (context as ContextWrapper).baseContext
                    if (baseContext is SearchContract.View2) {
                        baseContext.search(data!!.name, source)
                    }
                }
                // This runs even when no search target was found.
                collect(it.redPill)
            }
        }
    }

    override fun onBindData(data: HotKey?) {
        val name = data?.name ?: ""
        // Every style property is set in both branches, so a recycled chip never keeps the
        // previous chip's styling.
        if (data?.isHot == true) {
            hotKey?.setYtBackgroundColor(Color.TRANSPARENT)
            hotKey?.setYtBorderWidthColor(
                0.5.toDp().toInt(),
                ContextCompat.getColor(context, R.color.red_fa3246)
            )
            hotKey?.setTextColor(ContextCompat.getColor(context, R.color.red_fa3246))
            // If the icon string lookup throws, runCatching turns it into an empty prefix. A hot
            // chip named "shoes" then reads " shoes", with a leading space.
            hotKey?.text = "${kotlin.runCatching { context.getString(R.string.icon_search_hot) }.getOrNull() ?: ""} $name"
        } else {
            hotKey?.setYtBackgroundColor(Color.parseColor("#FFF1F1F1"))
            hotKey?.setYtBorderWidthColor(0, 0)
            hotKey?.setTextColor(ContextCompat.getColor(context, R.color.gray_666666))
            hotKey?.text = name
        }
    }

}
