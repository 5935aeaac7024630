/*
 * Binds a filter option like SupportWordHolder, but always passes the fixed tag "METICULOUS" to
 * its two-argument bindData.
 */
package com.zalrerio.search.adapter

import android.view.View

import cn.zalrerio.vm.model.search.SearchFilterOptionVO

class MeticulousWordHolder(itemView: View) : SupportWordHolder(itemView) {

    override fun bindData(data: SearchFilterOptionVO?) {
        super.bindData(data, "METICULOUS")
    }

}
