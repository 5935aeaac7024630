/*
 * Queries a wallet business record by action and number, then passes the data to setInfo or the
 * failure message to showError.
 */
package com.yt.mall.wallet.payresult

import androidx.lifecycle.LifecycleOwner
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.wallet.model.WalletPayResult

class WalletPayResultPresenter(private var mView: WalletPayResultContract.View) : WalletPayResultContract.Presenter {
    
    override fun getResult(bizAction: String?, bizNo: String?) {
        mView.showLoading(true)
        // The view must also be a LifecycleOwner, because the request is cancelled when it stops;
        // the loading indicator shown above is hidden here on success and by the activity's
        // showError on failure.
        HopReq.createReq().api("1.0.0/zalrerio.paycenter.wallet.queryBizRecord")
            .cancelOnStop(mView as LifecycleOwner)
            .addParam("bizAction", bizAction)
            .addParam("bizNo", bizNo)
            .start(object : ReqCallback<WalletPayResult>() {
                override fun onSuccess(result: HttpRes<WalletPayResult>?) {
                    mView.hideLoading()
                    mView.setInfo(result?.data)
                }

                override fun onFailed(code: Int, message: String?) {
                    mView.showError(message)
                }
            })

    }

    override fun start() {
    }

    override fun destroy() {
    }

}
