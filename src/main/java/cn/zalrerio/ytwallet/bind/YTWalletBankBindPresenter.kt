/*
 * Drives the bank card binding page by calling three remote APIs, each with subjectType fixed at
 * 1, and reporting the results back to the view. start loads shop info, sendSmsCode requests a
 * verification code for a personal card, and bind submits the card, reserved phone number, SMS
 * code and identity fields. Every request is tied to the view's lifecycle through cancelOnStop, so
 * the view must be a LifecycleOwner or the cast throws. Only start and bind check the network
 * first.
 */
package cn.zalrerio.ytwallet.bind

import androidx.lifecycle.LifecycleOwner
import cn.zalrerio.ytwallet.model.ShopInfo
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.util.NetworkUtil

class YTWalletBankBindPresenter(private var view: YTWalletBankBindContract.View): YTWalletBankBindContract.Presenter {

    /**
     * When offline this shows the no-network state and skips the request; otherwise it loads shop
     * info and passes the possibly null data to setShopInfo.
     */
    override fun start() {
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            view.showNoNetwork()
            return
        }
        view.showLoading(true)
        HopReq.createReq().api("1.0.0/zalrerio.pay.witness.bankcard.getBankShopInfo")
            .cancelOnStop(view as LifecycleOwner)
            .addParam("subjectType", 1)
            .start(object : ReqCallback<ShopInfo?>() {
                override fun onSuccess(httpRes: HttpRes<ShopInfo?>?) {
                    view.setShopInfo(httpRes?.data)
                }

                override fun onFailed(code: Int, msg: String?) {
                    view.showError(msg)
                }
            })
    }

    /**
     * Nothing is released here; pending requests are cancelled through cancelOnStop instead.
     */
    override fun destroy() {
    }

    override fun sendSmsCode(
        bankCardNo: String?,
        bankCode: String?,
        bankName: String?,
        cardNo: String?,
        mobile: String?,
        name: String?
    ) {
        // Unlike start and bind, there is no network check here; the loading indicator is shown
        // and the outcome arrives through sendResult.
        view.showLoading(true)
        HopReq.createReq().api("1.0.0/zalrerio.pay.witness.bankcard.privateSendSmsCode")
            .cancelOnStop(view as LifecycleOwner)
            .addParam("bankCardNo", bankCardNo)
            .addParam("bankCode", bankCode)
            .addParam("bankName", bankName)
            .addParam("cardNo", cardNo)
            .addParam("mobile", mobile)
            .addParam("name", name)
            .addParam("subjectType", 1)
            .start(object : ReqCallback<Any?>() {
                override fun onSuccess(httpRes: HttpRes<Any?>?) {
                    // The response body is ignored, and success is signalled with an empty
                    // message.
                    view.sendResult(true, "")
                }

                override fun onFailed(code: Int, msg: String?) {
                    view.sendResult(false, msg)
                }
            })
    }

    override fun bind(
        bankBelongType: Int?,
        bankCardNo: String?,
        bankCode: String?,
        bankName: String?,
        bankOutletsCode: String?,
        bankOutletsName: String?,
        mobile: String?,
        smsCode: String?,
        idType: Int?,
        cardNo: String?,
        name: String?
    ) {
        // When offline the user only gets a toast, and no loading indicator is shown.
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            view.toast("网络开小差了～")
            return
        }
        view.showLoading(true)
        HopReq.createReq().api("1.0.0/zalrerio.pay.witness.bankcard.createBankCardBind")
            .cancelOnStop(view as LifecycleOwner)
            .addParam("subjectType", 1)
            .addParam("bankBelongType", bankBelongType)
            .addParam("bankCardNo", bankCardNo)
            .addParam("bankCode", bankCode)
            .addParam("bankName", bankName)
            .addParam("bankOutletsCode", bankOutletsCode)
            .addParam("bankOutletsName", bankOutletsName)
            .addParam("mobile", mobile)
            .addParam("smsCode", smsCode)
            .addParam("idType", idType)
            .addParam("cardNo", cardNo)
            .addParam("name", name)
            .start(object : ReqCallback<ShopInfo?>() {
                // The ShopInfo payload is not read; only success or failure reaches the view.
                override fun onSuccess(httpRes: HttpRes<ShopInfo?>?) {
                    view.bindResult(true, "")
                }

                override fun onFailed(code: Int, msg: String?) {
                    view.bindResult(false, msg)
                }
            })
    }

}
