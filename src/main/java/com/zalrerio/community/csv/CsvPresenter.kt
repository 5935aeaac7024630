/*
 * Runs the two verification requests for the code the view reports. query checks the network
 * first, shows loading, and then delivers the fetched record or the error message. csv posts the
 * verification, hides loading on both success and failure, and reports a Boolean outcome. Both
 * requests cast the view to LifecycleOwner, so the view must be one or the cast throws.
 */
package com.zalrerio.community.csv

import androidx.lifecycle.LifecycleOwner

import com.zalrerio.community.model.CsvInfo
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.util.NetworkUtil

/**
 * 类描述：核销
 */
class CsvPresenter(private var mView: CsvContract.View) : CsvContract.Presenter {

    override fun start() {

    }

    override fun destroy() {

    }

    override fun query() {
        // Without a connection, the no-network state is shown and no request is sent.
        if (!NetworkUtil.isNetworkConnected(AppCoreRuntime.context)) {
            mView.showNoNetwork()
            return
        }
        mView.showLoading(true)
        HopReq.createReq()
                .api("1.0.0/zalrerio.social.cav.info")
                .cancelOnStop(mView as LifecycleOwner)
                .addNonNullParam("code", mView.getCode())
                .start(object : ReqCallback<CsvInfo>() {
                    override fun onSuccess(res: HttpRes<CsvInfo>?) {
                        mView.setCsvInfo(res?.data)
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        mView.showError(msg)
                    }
                })
    }

    override fun csv() {
        mView.showLoading(true)
        HopReq.createReq()
                .api("1.0.0/zalrerio.social.cav.cancelAfterVerification")
                .cancelOnStop(mView as LifecycleOwner)
                .addNonNullParam("code", mView.getCode())
                .start(object : ReqCallback<Boolean>() {
                    override fun onSuccess(res: HttpRes<Boolean>?) {
                        mView.hideLoading()
                        // Success passes an empty message, and the returned data, possibly null,
                        // is forwarded as it is.
                        mView.csvResult(res?.data, "")
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        mView.hideLoading()
                        // Failure is reported as false with the server's message, so csvResult
                        // handles both outcomes.
                        mView.csvResult(false, msg)
                    }
                })
    }
}
