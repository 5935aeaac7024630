/*
 * Groups the view and presenter interfaces for the branch search screen.
 */
package com.yt.mall.order.refund

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.mall.order.model.BankInfo

class BankSubListContract {

    interface View: BaseView<Presenter> {
        /**
         * A null or empty list means no branches matched; the activity then shows its empty state.
         */
        fun setBankSubList(list: List<BankInfo.BankSubInfo>?)
    }

    interface Presenter: BasePresenter {
        fun getBankSubList(cmbBankCode: String?,
                           provinceId: Long?,
                           cityId: Long?,
                           areaId: Long?,
                           bankName: String?)
    }
}
