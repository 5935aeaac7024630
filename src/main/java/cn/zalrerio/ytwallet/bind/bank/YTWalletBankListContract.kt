/*
 * Defines how the bank list presenter loads a list by type and tells the view to refresh from the
 * cache.
 */
package cn.zalrerio.ytwallet.bind.bank

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

/**
 * 银行列表页的契约类
 */
class YTWalletBankListContract {

    interface Presenter : BasePresenter {
        /**
         * 获取银行列表
         * @param type 0-对公；1-对私；
         */
        fun getBankList(type: Int)
    }

    interface View : BaseView<Presenter> {
        fun updateBankList()
    }
}
