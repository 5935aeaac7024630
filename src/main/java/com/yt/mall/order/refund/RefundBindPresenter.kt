/*
 * Sends the refund card bind form in one request and passes either success or the server message
 * to the view. The view must also be a LifecycleOwner, because the request is tied to its
 * lifecycle via cancelOnStop and the cast throws otherwise.
 */
package com.yt.mall.order.refund

import androidx.lifecycle.LifecycleOwner
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.util.NetworkUtil

/**
 * 退款绑定界面 控制器
 */
class RefundBindPresenter(private val mView: RefundBindContract.View) : RefundBindContract.Presenter {

    override fun start() {

    }

    /**
     * Every field is nullable and goes to addParam unchanged; nothing is validated here, so the
     * form has to be checked before this call.
     */
    override fun bind(refundCardType: String?, cardName: String?, cardNo: String?, certId: String?, bankName: String?, bankCode: String?,
                      bankBranchName: String?, bankBranchCode: String?, bankBelongType: Int?) {
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            mView.showNoNetwork()
            return
        }

        mView.showLoading(true)
        HopReq.createReq().api("1.0.0/zalrerio.paycenter.refundCard.bind")
                .cancelOnStop(mView as LifecycleOwner)
                .addParam("refundCardType", refundCardType)
                .addParam("certId", certId)
                .addParam("certType", "01")
                .addParam("cardName", cardName)
                .addParam("cardNo", cardNo)
                .addParam("bankName", bankName)
                .addParam("bankCode", bankCode)
                .addParam("bankBranchName", bankBranchName)
                .addParam("bankBranchCode", bankBranchCode)
                .addParam("bankBelongType", bankBelongType)
                .start(object : ReqCallback<Any>() {
                    override fun onSuccess(httpRes: HttpRes<Any>?) {
                        mView.bindSuccess()
                    }

                    // The raw message, which may be null, goes straight to showError.
                    override fun onFailed(code: Int, msg: String?) {
                        mView.showError(msg)
                    }
                })
    }

    override fun destroy() {

    }

}
