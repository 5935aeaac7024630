/*
 * Loads a trade's qualification documents for the view. It checks connectivity, shows loading,
 * posts the trade id to the order API and hands the result or failure back to the view.
 */
package com.yt.mall.order.qualification

import androidx.lifecycle.LifecycleOwner
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.mall.order.model.Qualification
import com.yt.util.NetworkUtil

class QualificationPresenter(private var view: QualificationContract.View) : QualificationContract.Presenter {


    override fun start() {
        // Without a network, no request is sent and the no-network state is shown instead.
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            view.showNoNetwork()
        } else {
            view.showLoading(true)

            // The cast requires the view to be a LifecycleOwner such as the activity; the request
            // is cancelled when that owner stops.
            HopReq.createReq()
                .api("1.0.0/zalrerio.buy.order.downloadQualificationDoc.app")
                .cancelOnStop(view as LifecycleOwner)
                .addParam("tradeId", view.getTradeId())
                .start(object : ReqCallback<MutableList<Qualification>?>(){

                    override fun onFailed(code: Int, msg: String?) {
                        view.hideLoading()
                        view.showError(msg)
                    }

                    override fun onSuccess(httpRes: HttpRes<MutableList<Qualification>?>?) {
                        view.hideLoading()
                        view.showData(httpRes?.data)
                    }

                })
        }
    }

    override fun destroy() {
    }

}
