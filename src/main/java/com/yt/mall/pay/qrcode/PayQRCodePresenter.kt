/*
 * Loads payment QR code data for a parent order through two chained requests. getPayQrCodeInfo
 * sends the order id as tradeId, and a returned JSON array is passed on to getInfo. getInfo sends
 * that array as outBizNoList, with payByType set to payByNo. Its response data goes to
 * displayQrCodeInfo. Both requests are tied to the view's lifecycle, and every failure path hides
 * loading before showing an error.
 */
package com.yt.mall.pay.qrcode

import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonArray
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.pay.response.PayQRCodeResp

class PayQRCodePresenter(var mView: PayQRCodeContract.View) : PayQRCodeContract.Presenter {

    override fun start() {

    }

    override fun destroy() {
    }

    override fun getPayQrCodeInfo(parentOrderId: String) {
        // The view must also implement LifecycleOwner, or this cast throws ClassCastException.
        HopReq.createReq().api(GET_OUT_BIZ_LIST).cancelOnStop(mView as LifecycleOwner)
                .addParam("tradeId", parentOrderId)
                .start(object : ReqCallback<JsonArray>() {
                    override fun onSuccess(httpRes: HttpRes<JsonArray>?) {
                        httpRes?.data?.let {
                            getInfo(it)
                        } ?: run {
                            mView?.hideLoading()
                            mView?.showError("获取数据失败，请重试~")
                        }
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        mView?.hideLoading()
						// A null server message falls back to the fixed retry text.
						mView?.showError(msg ?: "获取数据失败，请重试~")
                    }
                })
    }

    private fun getInfo(list: JsonArray) {
        HopReq.createReq().api(GET_PAY_QRCODE_INFO).cancelOnStop(mView as LifecycleOwner)
                .addParam("outBizNoList", list)
                .addParam("payByType", "payByNo")
                .start(object : ReqCallback<PayQRCodeResp>() {
                    override fun onSuccess(httpRes: HttpRes<PayQRCodeResp>?) {
                        // The data is shown before loading is hidden, and null data is passed on
                        // unchanged.
                        mView?.displayQrCodeInfo(httpRes?.data)
                        mView?.hideLoading()
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        mView?.hideLoading()
						mView?.showError(msg ?: "获取数据失败，请重试~")
                    }
                })
    }

    companion object {
        private const val GET_OUT_BIZ_LIST = "1.0.0/zalrerio.buy.AppOrderPayAPI.getTradeNosById"
        private const val GET_PAY_QRCODE_INFO = "1.0.0/zalrerio.pay.paycenter.appCustomerPay"
    }
}
