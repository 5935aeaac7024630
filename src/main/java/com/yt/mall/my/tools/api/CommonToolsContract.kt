/*
 * Defines the screen-and-presenter contract for a tool menu: the view supplies a menu id and
 * receives the loaded menu items.
 */
package com.yt.mall.my.tools.api

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.mall.my.response.MyProfileViewData

interface CommonToolsContract {

    interface View : BaseView<Presenter> {
        val menuId: Long?
        fun setMenu(tools: List<MyProfileViewData>)
    }

    interface Presenter : BasePresenter {
        fun getMenu()
    }
}
