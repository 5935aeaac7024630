/*
 * Sends the two network calls behind the repay page and passes their results back to the view.
 * start loads the bill details for the view's billId and delivers them to setBillRepayData or
 * showError. createHiRepayOrder posts the view's selected billPayNoList and passes the returned
 * order number to startPay. That list only exists once start has delivered data, so an order
 * depends on a finished load. Every callback first checks isValid on the view, and destroy sets
 * the view to null so later callbacks do nothing.
 */
package com.zalrerio.whitestrip.repay

import androidx.lifecycle.LifecycleOwner

import com.google.gson.JsonObject
import com.zalrerio.whitestrip.entity.BillRepayData
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.simple_network_lib.retrofit.config.BaseResponse

/**
 * Nullable so that destroy can detach it; each use goes through ?. and is skipped once it is null.
 */
class BillRepayChoicePresenter(var mView: BillRepayChoiceContract.View?) : BillRepayChoiceContract.Presenter {

    override fun start() {
        // The load request is cancelled when the view's lifecycle stops, which requires the view
        // to be a LifecycleOwner.
        mView?.showLoading(true)
        // 获取账单明细
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.buy.whiteStrip.repayMyBill.app")
                .onMainThread()
                .cancelRequestOnStop(mView as LifecycleOwner?)
                .addNonNullableData("billId", mView?.billId)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<BillRepayData>>() {
                    override fun onSuccess(response: BaseResponse<BillRepayData>, isFirstDraw: Boolean) {
                        if (mView?.isValid() == true) {
                            mView?.hideLoading()
                            // The response data goes to the view as it is; the view itself handles
                            // an empty detail list.
                            mView?.setBillRepayData(response.data)
                        }
                    }

                    override fun onFailure(throwable: Throwable?) {
                        if (mView?.isValid() == true) {
                            mView?.hideLoading()
                            // Falls back to a fixed message when the failure carries none.
                            mView?.showError(throwable?.message ?: "获取数据失败")
                        }
                    }

                })
    }

    override fun createHiRepayOrder() {
        mView?.showLoading(false)
        // Both the success and failure return URLs point to the same page and are sent as one JSON
        // string in outBizContextMapStr.
        val outBizContext = JsonObject()
        outBizContext.addProperty("returnUrl", "hipacapp://mall/WSPeriodBill")
        outBizContext.addProperty("failReturnUrl", "hipacapp://mall/WSPeriodBill")
        // repayAmount is always sent as 0; which items to pay comes only from billPayNoList.
        HopReq.createReq()
                .api("1.0.0/zalrerio.paycenter.repay.createHiRepayOrder")
                .addNonNullParam("billId", mView?.billId)
                .addNonNullParam("cashierScene", "whiteStripRepayCashier")
                .addNonNullParam("repayAmount", 0)
                .addNonNullParam("billPayNoList", mView?.billPayNoList)
                .addNonNullParam("clientType", "app")
                .addNonNullParam("outBizContextMapStr", outBizContext.toString())
                .start(object : ReqCallback<String>() {
                    // Like start(), results are dropped once the view is no longer valid.
                    override fun onFailed(code: Int, msg: String?) {
                        if (mView?.isValid() == true) {
                            mView?.showError(msg)
                        }
                    }

                    override fun onSuccess(res: HttpRes<String>?) {
                        if (mView?.isValid() != true) {
                            return
                        }
                        // A null or empty order number shows the error state with an empty title
                        // instead of starting payment.
                        if (res?.data.isNullOrEmpty()) {
                            mView?.showError("")
                        } else {
                            mView?.startPay(res?.data ?: "")
                        }
                    }

                })

    }


    override fun destroy() {
        // After this, isValid on a null view is never true, so callbacks still in flight are
        // dropped.
        mView = null
    }

}
