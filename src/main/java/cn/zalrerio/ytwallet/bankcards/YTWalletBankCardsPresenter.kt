/*
 * Loads the bound-card screen's data and performs unbinding, pushing each outcome to the view.
 * start checks connectivity, shows loading, then fires two independent requests, a bind-validity
 * check and a card query, whose callbacks may arrive in either order. unBind uses the same
 * connectivity guard before its single request. No state is kept besides the view reference.
 */
package cn.zalrerio.ytwallet.bankcards

import androidx.lifecycle.LifecycleOwner

import cn.zalrerio.ytwallet.model.BindBankCard
import cn.zalrerio.ytwallet.model.CheckBindValidity

import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.util.NetworkUtil

class YTWalletBankCardsPresenter(private var view: YTWalletBankCardsContract.View) :
    YTWalletBankCardsContract.Presenter {

    override fun start() {
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            // When offline, no request is sent and the view only gets showNoNetwork.
            view.showNoNetwork()
            return
        }
        view.showLoading(true)
        HopReq.createReq()
            .api("1.0.0/zalrerio.pay.witness.bankcard.bankBaseValidity")
            .addParam("subjectType",1)
            .start(object : ReqCallback<CheckBindValidity>() {
                // A failed check still reaches setCheckResult, as null, so the view hears back
                // either way.
                override fun onFailed(code: Int, msg: String) {
                    view.setCheckResult(null)
                }

                override fun onSuccess(httpRes: HttpRes<CheckBindValidity>?) {
                    view.setCheckResult(httpRes?.data)
                }

            })
        HopReq.createReq().api("1.0.0/zalrerio.pay.witness.bankcard.queryBankCard")
            .addParam("status", 2)
            .addParam("subjectType",1)
            .allowResNull(true)
            .start(object : ReqCallback<MutableList<BindBankCard>>() {
                // Unlike the check, a failed card query goes to showError with the server message
                // instead of setCards.
                override fun onFailed(code: Int, msg: String) {
                    view.showError(msg)
                }

                override fun onSuccess(httpRes: HttpRes<MutableList<BindBankCard>>?) {
                    view.setCards(httpRes?.data)
                }
            })
    }

    override fun unBind(id: Long?) {
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            view.showNoNetwork()
            return
        }
        view.showLoading(true)
        HopReq.createReq().api("1.0.0/zalrerio.pay.witness.bankcard.unbind")
            .cancelOnStop(view as LifecycleOwner)
            .addParam("accountBankCardId", id)
            .start(object : ReqCallback<Any>() {
                override fun onFailed(code: Int, msg: String) {
                    view.unBindResult(false, msg)
                }

                override fun onSuccess(httpRes: HttpRes<Any>?) {
                    // Success passes an empty message and ignores the response body.
                    view.unBindResult(true, "")
                }
            })
    }

    override fun destroy() {

    }
}
