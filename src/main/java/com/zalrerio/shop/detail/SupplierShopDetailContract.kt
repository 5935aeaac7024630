/*
 * Pairs the store detail view, which receives loaded data through fillData, with a presenter that
 * fetches a store's detail by id and exposes URLs from the last response.
 */
package com.zalrerio.shop.detail

import com.zalrerio.shop.model.detail.StoreHomeDetail
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

interface SupplierShopDetailContract {
    interface View : BaseView<Presenter> {
        fun fillData(detail: StoreHomeDetail)
    }

    interface Presenter : BasePresenter {
        fun getDetail(storeId: String)
        fun getLicenseUrl() : String?
        fun getAptitudeH5Url() : String?
    }
}
