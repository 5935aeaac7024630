/*
 * Loads the loan main page for the view. If no network is available, it shows the no-network state
 * and sends no request. Otherwise it sends one request carrying the view's product code and passes
 * the result to setData, or the message to showError.
 */
package cn.zalrerio.mall.loan.main

import androidx.lifecycle.LifecycleOwner

import cn.zalrerio.mall.loan.model.LoanMainData

import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.util.NetworkUtil

class LoanMainPresenter(
    private val view: LoanMainContract.View
) : LoanMainContract.Presenter {

    override fun start() {
        val networkAvailable = NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)
        if (!networkAvailable) {
            view.showNoNetwork()
        } else {
            HopReq.createReq()
                .api("1.0.0/zalrerio.finance.index.query")
                .cancelOnStop(view as LifecycleOwner)
                .addParam("productCode", view.getProductCode())
                .start(object : ReqCallback<LoanMainData>() {
                    override fun onFailed(code: Int, msg: String?) {
                        view.showError(msg)
                    }

                    override fun onSuccess(httpRes: HttpRes<LoanMainData>?) {
                        // data is null when httpRes is null, so setData must accept null.
                        view.setData(httpRes?.data)
                    }
                })
        }
    }

    override fun destroy() {

    }
}
