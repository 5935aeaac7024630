/*
 * Declares the store-category screen contract: the view receives a category list, and the
 * presenter exposes one fetch trigger.
 */
package com.zalrerio.shop.category

import com.zalrerio.shop.model.category.StoreCategory
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

interface StoreCategoryContract {
    interface View : BaseView<Presenter> {
        fun fillData(dataList: List<StoreCategory>)
    }

    interface Presenter : BasePresenter {
        fun getData()
    }
}
