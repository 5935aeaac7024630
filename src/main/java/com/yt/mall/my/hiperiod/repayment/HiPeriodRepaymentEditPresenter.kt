/*
 * Asks the server to create a repayment order for the bill number and amount read from the view,
 * then passes the returned payment string to the view to start paying, or shows an error. The
 * start and destroy hooks do nothing. The view reference is nullable, so each view call is skipped
 * once it is null.
 */
package com.yt.mall.my.hiperiod.repayment

import com.google.gson.JsonObject
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes

class HiPeriodRepaymentEditPresenter(var view: HiPeriodRepaymentEditConstract.View?) : HiPeriodRepaymentEditConstract.Presenter {
    override fun start() {

    }

    override fun createHiRepayOrder() {
        view?.showLoading(false)
        val extInfoJson = JsonObject()
        extInfoJson.addProperty("returnUrl", "hipacapp://mall/HiPeriodBill")
        extInfoJson.addProperty("failReturnUrl", "hipacapp://mall/HiPeriodBill")
        HopReq.createReq()
                .api("1.0.0/zalrerio.paycenter.repay.createHiRepayOrder")
                .addNonNullParam("billId", view?.getBillNo())
                .addNonNullParam("cashierScene", "hiAccountRepayCashier")
                .addNonNullParam("repayAmount", view?.getRepayAmount())
                .addNonNullParam("clientType", "app")
                .addNonNullParam("outBizContextMapStr", extInfoJson.toString())
                .start(object : ReqCallback<String>() {
                    override fun onFailed(code: Int, msg: String?) {
                        view?.showError(msg)
                    }

                    override fun onSuccess(res: HttpRes<String>?) {
                        // Only non-empty data counts as success; null or empty data, such as a
                        // blank body, goes to the error branch with an empty message.
                        if (res?.data != null && res.data.length > 0) {
                            view?.startPay(res.data)
                        } else {
                            view?.showError("")
                        }
                    }

                })

    }

    override fun destroy() {

    }
}
