/*
 * Loads wallet info for the view. start first checks connectivity. When offline it calls
 * showNoNetwork and sends nothing. Otherwise it sends one request: a failure goes to showError
 * with the server message, and a success passes the data, which may be null, to renderData.
 */
package com.yt.mall.wallet.home

import androidx.lifecycle.LifecycleOwner
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.mall.wallet.model.WalletHomeData
import com.yt.util.NetworkUtil

class WalletHomePresenter(private var mView: WalletHomeContract.View) :
    WalletHomeContract.Presenter {

    override fun start() {
        val isNetworkAvailable = NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)
        if (!isNetworkAvailable){
            mView.showNoNetwork()
            return
        }
        // The view must also be a LifecycleOwner, or this cast throws. The request is tied to the
        // view's stop.
        HopReq.createReq().cancelOnStop(mView as LifecycleOwner)
            .api("1.0.0/zalrerio.pay.wallet.walletInfo")
            .start(object : ReqCallback<WalletHomeData?>() {
                override fun onFailed(code: Int, msg: String?) {
                    mView.showError(msg)
                }

                override fun onSuccess(response: HttpRes<WalletHomeData?>?) {
                    mView.renderData(response?.data)
                }
            })
    }

    override fun destroy() {
    }
}
