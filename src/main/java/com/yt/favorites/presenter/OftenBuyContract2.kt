/*
 * Pairs an empty View and Presenter on the shared base interfaces, adding no members.
 */
package com.yt.favorites.presenter

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

object OftenBuyContract2 {
    interface View : BaseView<Presenter> {

    }

    interface Presenter : BasePresenter {

    }
}
