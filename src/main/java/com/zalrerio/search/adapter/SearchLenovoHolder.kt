/*
 * Binds one search suggestion row. A tap runs a search for the item's keyword, using the same
 * View2 lookup through the context or its base context as the hot-key chips, and then reports the
 * item's redPill. When binding, the row shows the keyword and colors the first place where the
 * current query appears inside it.
 */
package com.zalrerio.search.adapter

import android.content.ContextWrapper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.zalrerio.vm.model.redpill.collect

import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.ktx.click
import com.zalrerio.model.search.KeywordSource
import com.zalrerio.search.R
import com.zalrerio.search.goodsList.contract.SearchContract
import com.zalrerio.search.goodsList.model.SearchLenovoData

class SearchLenovoHolder(itemView: View) : BaseViewHolder<SearchLenovoData.SearchLenovoItem>(itemView) {
    private var tvSearchLenovo: TextView? = null

    override fun initView() {
        tvSearchLenovo = itemView.findViewById(R.id.tvSearchLenovo)
        itemView.click {
            data?.let {
                // layoutPosition is read at tap time, so the reported suggestion index matches
                // where the row sits on screen at that moment.
                val source = KeywordSource.suggest(layoutPosition)
                if (context is SearchContract.View2) {
                    (context as SearchContract.View2).search(it.keyword, source)
                } else if (context is ContextWrapper) {
                    val baseContext = (context as ContextWrapper).baseContext
                    if (baseContext is SearchContract.View2) {
                        baseContext.search(it.keyword, source)
                    }
                }
                collect(it.redPill)
            }
        }
    }

    override fun onBindData(data: SearchLenovoData.SearchLenovoItem?) {
        val keyword = data?.keyword ?: ""
        // The plain text is set first. A row without a match therefore never keeps a highlighted
        // span left over from recycling.
        tvSearchLenovo?.text = keyword
        // The highlight checks only the direct context, not a wrapped base context. A View2 that
        // sits behind a ContextWrapper still gets working taps but no highlight.
        if (context is SearchContract.View2) {
            val wordKey = (context as SearchContract.View2).keyword
            if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(wordKey)) {
                // indexOf is case-sensitive and finds only the first match. For the keyword "red
                // dress" and the query "red", the span covers 0 to 3.
                val index = keyword.indexOf(wordKey)
                if (index != -1) {
                    val style = SpannableString(keyword)
                    // This recomputes the same index already found above.
                    val startIndex = keyword.indexOf(wordKey)
                    val endIndex = startIndex + wordKey.length
                    style.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.gray_B0B0B0)),
                        startIndex,
                        endIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    tvSearchLenovo?.text = style
                }
            }
        }
    }
}
