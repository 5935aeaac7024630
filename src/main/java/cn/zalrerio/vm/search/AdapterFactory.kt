package cn.zalrerio.vm.search

import android.view.View
import android.view.ViewGroup

import cn.zalrerio.vm.model.search.SearchFilterOptionVO
import cn.zalrerio.vm.model.search.SearchFilterVO

/**
 * Builds the view of one filter option (or of a whole filter when option is null) for a page that draws its own; the
 * responder marks it selected and handles its taps.
 */
fun interface AdapterFactory<T : SearchFilterVO> {
    fun createView(parent: ViewGroup, filter: T, option: SearchFilterOptionVO?): View
}
