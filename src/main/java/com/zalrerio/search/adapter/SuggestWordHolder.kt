/*
 * Binds a supporting word in suggest mode, so tapping it replaces the search keyword.
 */
package com.zalrerio.search.adapter

import android.view.View

import cn.zalrerio.vm.model.search.SearchFilterOptionVO

class SuggestWordHolder(itemView: View) : SupportWordHolder(itemView) {

    override fun bindData(data: SearchFilterOptionVO?) {
        super.bindData(data, SUPPORT_SUGGEST)
    }
}
