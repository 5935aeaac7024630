/*
 * Pairs the bound-card screen's presenter, which adds unbinding by card id, with its view, which
 * receives the card list, unbind outcome and validity result.
 */
package cn.zalrerio.ytwallet.bankcards

import cn.zalrerio.ytwallet.model.BindBankCard
import cn.zalrerio.ytwallet.model.CheckBindValidity

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

object YTWalletBankCardsContract {

    interface Presenter : BasePresenter {
        fun unBind(id:Long?)
    }

    interface View : BaseView<Presenter> {
        fun setCards(cards:List<BindBankCard>?)
        fun unBindResult(result:Boolean, msg: String?)
        fun setCheckResult(result : CheckBindValidity?)
    }
}
