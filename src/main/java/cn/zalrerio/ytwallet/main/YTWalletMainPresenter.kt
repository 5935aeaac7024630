/*
 * Loads the wallet home data. It checks connectivity, sends one request, and forwards the data,
 * possibly null, or the failure message to the view. It keeps no request counter, so every reply
 * reaches the view.
 */
package cn.zalrerio.ytwallet.main

import androidx.lifecycle.LifecycleOwner

import cn.zalrerio.ytwallet.model.MainData

import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.util.NetworkUtil

class YTWalletMainPresenter(private var mView: YTWalletMainContract.View) : YTWalletMainContract.Presenter {

    override fun start() {
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            mView.showNoNetwork()
            return
        }
        HopReq.createReq().api("1.0.0/zalrerio.pay.witness.index.index").cancelOnStop(mView as LifecycleOwner).start(object : ReqCallback<MainData>() {
            override fun onFailed(code: Int, msg: String?) {
                mView.showError(msg)
            }

            override fun onSuccess(res: HttpRes<MainData>?) {
                // Null data still goes to setMainData, which turns it into the default error.
                mView.setMainData(res?.data)
            }
        })
    }

    override fun destroy() {

    }
}
