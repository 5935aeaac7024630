/*
 * Sends the two SMS-code requests for the bank card flow and passes their outcomes to the view.
 * Each method checks connectivity first, then asks the view to show loading and starts an
 * asynchronous request whose callback reports through sendResult or checkResult. Success always
 * carries an empty message and failure carries the server's errMsg. start and destroy do nothing,
 * and no state is kept between calls.
 */
package cn.zalrerio.ytwallet.bankcards

import androidx.lifecycle.LifecycleOwner
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.util.NetworkUtil

class YTWalletSendSmsCodePresenter(private var view: YTWalletSendSmsCodeContract.View) : YTWalletSendSmsCodeContract.Presenter {

    override fun start() {
    }

    override fun destroy() {
    }

    override fun sendSmsCode(type: Int, mobile: String?) {
        // When offline, no request is made and no loading call happens; showNoNetwork is the only
        // signal to the view.
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            view.showNoNetwork()
            return
        }
        view.showLoading(true)
        // The cast requires the view to also be a LifecycleOwner; cancelOnStop ties the request to
        // that owner.
        HopReq.createReq()
                .api("1.0.0/zalrerio.pay.witness.bankcard.sendSmsCode")
                .cancelOnStop(view as LifecycleOwner)
                .addParam("type", type)
                .addParam("phone", mobile)
                .start(object : ReqCallback<Any>() {
                    override fun onSuccess(httpRes: HttpRes<Any>?) {
                        view.sendResult(true, "")
                    }

                    override fun onFailed(errCode: Int, errMsg: String?) {
                        view.sendResult(false, errMsg)
                    }
                })
    }

    /**
     * Same flow as sendSmsCode, with the entered code added as smsCode.
     */
    override fun checkSmsCode(type: Int, mobile: String?, code: String?) {
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            view.showNoNetwork()
            return
        }
        view.showLoading(true)
        HopReq.createReq()
                .api("1.0.0/zalrerio.pay.witness.bankcard.checkSmsCode")
                .cancelOnStop(view as LifecycleOwner)
                .addParam("phone", mobile)
                .addParam("smsCode", code)
                .addParam("type", type)
                .start(object : ReqCallback<Any>() {
                    override fun onSuccess(httpRes: HttpRes<Any>?) {
                        view.checkResult(true, "")
                    }

                    override fun onFailed(errCode: Int, errMsg: String?) {
                        view.checkResult(false, errMsg)
                    }
                })
    }
}
