/*
 * Linear layout that hosts the search module's sort bar and ties it to a SearchManager looked up
 * by a token from the hosting context. After inflation it adds the sort layout and binds it
 * through bindSort. Setting storeId sends an update with that store's sort options. The manager is
 * obtained lazily, and a null result skips both the binding and the update.
 */
package com.zalrerio.shop.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.appcompat.widget.TintContextWrapper

import cn.zalrerio.vm.search.ActionScope
import cn.zalrerio.vm.search.R
import cn.zalrerio.vm.search.SearchAction
import cn.zalrerio.vm.search.SearchManager

import com.zalrerio.shop.MallStoreSearchConstants

class StoreGoodsFilterView : LinearLayout {
    var storeId: String? = null
        set(value) {
            field = value
            searchManager?.addAction(SearchAction.Update(MallStoreSearchConstants.sortList(value), ActionScope.SORT))
        }

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val token by lazy {
        // TintContextWrapper is unwrapped so the token comes from its base context rather than
        // from the wrapper.
        when (context) {
            is TintContextWrapper -> {
                //打印看了下，tintcontext内部会多包一层对象
                (context as TintContextWrapper).baseContext.toString()
            }
            else -> context.toString()
        }
    }

    private val searchManager by lazy {
        SearchManager.getInstance(token)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val filterView =
            LayoutInflater.from(context).inflate(
                R.layout.item_search_sort_layout,
                this,
                false
            )
        addView(filterView)
        searchManager?.bindSort(filterView)
    }
}
