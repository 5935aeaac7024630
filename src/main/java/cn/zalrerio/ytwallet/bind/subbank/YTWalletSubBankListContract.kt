/*
 * Declares both sides of the sub-branch screen: the View supplies query inputs and receives the
 * resulting list, and the Presenter exposes one call to start a lookup.
 */
package cn.zalrerio.ytwallet.bind.subbank

import cn.zalrerio.ytwallet.model.BankInfo

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

class YTWalletSubBankListContract {

    interface View : BaseView<Presenter> {
        fun getCmbBankCode(): String?

        fun getProvinceId(): Long?

        fun getCityId(): Long?

        fun getAreaId(): Long?

        fun getSearchKey(): String?

        fun setBankSubList(list: MutableList<BankInfo.SubBankInfo>?)
    }

    interface Presenter : BasePresenter {
        fun getBankSubList()
    }
}
