/*
 * Declares the wallet home view, which adds renderData to BaseView, and its presenter type.
 */
package com.yt.mall.wallet.home

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.mall.wallet.model.WalletHomeData

object WalletHomeContract {
    interface View : BaseView<Presenter> {
        fun renderData(data: WalletHomeData?)
    }

    interface Presenter : BasePresenter
}
