/*
 * Declares the contract between a store page's presenter, which loads tabs, and its view, which
 * supplies store info and statistics parameters and renders the base data.
 */
package com.zalrerio.shop

import com.zalrerio.shop.model.DecorationMenu
import com.zalrerio.shop.model.StoreBaseInfo
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.mall.statistics.RedpilParams

interface StoreContract {

    interface Presenter : BasePresenter {
        fun getTabs()
    }

    interface View : BaseView<Presenter> {

        fun getExtendsFields(): RedpilParams

        /**
         * Nullable, so callers must handle the case where no base info is present.
         */
        fun getStoreBaseInfo(): StoreBaseInfo?

        fun fillShopBaseData(baseInfo: StoreBaseInfo, menus: List<DecorationMenu>?)

        fun getPresenter(): Presenter?
    }

}
