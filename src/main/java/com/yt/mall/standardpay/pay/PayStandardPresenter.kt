/*
 * Runs the standard cashier flow against the pay center. createCashierToken exchanges the business
 * numbers for a token, which the view stores and loadPayInfo later sends to fetch the cashier
 * data. pay checks the amount and the disable message. It then either hands the payment straight
 * to the password disk, WeChat applet or hiWallet channel, or first calls unifyPay and passes the
 * returned authData to the channel. The payNum from unifyPay is kept so checkOrderStatus can query
 * the final status. Every request is cancelled when the view's lifecycle stops, so the view must
 * be a LifecycleOwner and, for pay, an Activity.
 */
package com.yt.mall.standardpay.pay

import android.app.Activity

import androidx.lifecycle.LifecycleOwner

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.standardpay.ZalrerioPay
import com.yt.mall.standardpay.R
import com.yt.mall.standardpay.paychannel.HiWalletChannel
import com.yt.mall.standardpay.paychannel.PasswordDiskChannel
import com.yt.mall.standardpay.paychannel.PayChannelFactory
import com.yt.mall.standardpay.paychannel.WxAppletPayChannel
import com.yt.mall.standardpay.response.CashierOpenResponse
import com.yt.mall.standardpay.response.PayCheckResult
import com.yt.utils.ResourceUtil

import java.util.HashMap
import java.util.LinkedHashMap

class PayStandardPresenter(private var mView: PayStandardContract.View) : PayStandardContract.Presenter {

    /**
     * Set only by a successful unifyPay branch of pay and read by checkOrderStatus.
     */
    private var payNum: String? = null


    override fun createCashierToken() {
        mView.beginRecordEvent("createCashierToken")
        mView.showLoading(true)
        HopReq.createReq().api("1.0.0/zalrerio.paycenter.cashier.createCashierToken")
                .cancelOnStop(mView as LifecycleOwner)
                .addParam("outBizNoList", mView.getOutBizNoList())
                .addParam("cashierScene", mView.getCashierScene())
                .addParam("clientType", "app")
                .addParam("extraContext", mView.getExtraContext())
                .start(object : ReqCallback<String>() {
                    override fun onSuccess(result: HttpRes<String>?) {
                        // A missing or empty token is treated as failure. onFailed(0, null) ends
                        // the recorded event and shows the default message.
                        if (result?.data.isNullOrEmpty()) {
                            onFailed(0, null)
                        } else {
                            mView.setPayToken(result?.data)
                        }
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        mView.endRecordEvent("createCashierToken", "ERROR:" + (msg
                                ?: "请求支付数据失败，请稍后再试~"))
                        mView.showPayError(msg ?: "请求支付数据失败，请稍后再试~")
                    }
                })
    }


    override fun loadPayInfo() {
        mView.beginRecordEvent("loadPayInfo")
        mView.showLoading(true)
        HopReq.createReq().api("1.0.0/zalrerio.paycenter.cashier.unifyCashier")
                .cancelOnStop(mView as LifecycleOwner)
                .addParam("token", mView.getPayToken())
                .start(object : ReqCallback<CashierOpenResponse>() {
                    // setPayInfo gets null if the response carries no data.
                    override fun onSuccess(t: HttpRes<CashierOpenResponse>?) {
                        mView.setPayInfo(t?.data)
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        mView.endRecordEvent("loadPayInfo", "ERROR:" + (msg
                                ?: "请求订单数据失败，请稍后再试~"))
                        mView.showPayError(msg ?: "请求订单数据失败，请稍后再试~")
                    }
                })
    }

    override fun pay() {
        val payAmount = mView.getPayAmount()
        // The amount is in fen, so 0 or a negative value stops here before any channel or request.
        // 1 fen is the smallest amount accepted.
        if (payAmount <= 0) {
            ZalrerioPay.payErrorRemind("支付金额必须大于0")
            return
        }
        val disableErrMsg = mView.getDisableErrMsg()
        // A non-empty disable message blocks payment and is shown through alertDisable.
        if (!disableErrMsg.isNullOrEmpty()) {
            mView.alertDisable(disableErrMsg)
            return
        }
        val payChannelKey = mView.getPayChannelKey()
        // A null channel from the factory means the key has no channel, so the user is told to
        // switch payment method.
        val payChannel = PayChannelFactory.createPayChannel(payChannelKey)
        if (null == payChannel) {
            ZalrerioPay.payErrorRemind("当前渠道暂不可用，请切换其他支付方式~")
        } else if (payChannel is PasswordDiskChannel) {
            // The password disk channel gets the amount, token, channel id, key and service charge
            // directly; no unifyPay request is made here.
            val params = HashMap<String, Any?>()
            params["payAmount"] = payAmount
            params["payToken"] = mView.getPayToken()
            params["payChannelId"] = mView.getPayChannelId()
            params["payChannelKey"] = payChannelKey
            params["serviceChargeAmount"] = mView.getServiceChargeAmount()
            payChannel.pay(mView as Activity, null, params as Map<String, Any>)
        } else if (payChannel is WxAppletPayChannel) {
            // WeChat applet payment needs only the signed pay info string from the view.
            payChannel.pay(mView as Activity, mView.getWxAppletPayInfo(), null)
        } else if (payChannel is HiWalletChannel) {
            val params = HashMap<String, Any?>()
            params["amount"] = mView.getPayAmount()
            // The whole business number list is sent as one JSON array string, e.g. ["A1","B2"].
            params["outBizNo"] = mView.getOutBizNoList()?.toString()
            params["channelId"] = mView.getPayChannelId()
            params["payToken"] = mView.getPayToken()
            payChannel.pay(mView as Activity, mView.getWxAppletPayInfo(), params as Map<String, Any>)
        } else {
            // Any other channel needs server authorization first. unifyPay is called with a single
            // channel entry.
            mView.showLoading(false)
            val channelList = JsonArray().apply {
                add(JsonObject().apply {
                    // The one entry carries the full amount, e.g. 1999 fen on the selected channel
                    // id.
                    addProperty("bizAmount", payAmount)
                    addProperty("channelId", mView.getPayChannelId())
                })
            }

            HopReq.createReq().api("1.0.0/zalrerio.pay.paycenter.unifyPay")
                    .cancelOnStop(mView as LifecycleOwner)
                    .addParam("payApplyChannelTOList", channelList)
                    .addParam("payAmount", payAmount)
                    .addParam("token", mView.getPayToken())
                    .addParam("clientType", "app")
                    .addParam("payByType", "payByToken")
                    .addParam("periodNumber", mView.getPeriodNum())
                    .start(object : ReqCallback<JsonObject>() {
                        override fun onSuccess(t: HttpRes<JsonObject>?) {
                            mView.hideLoading()
                            // authData is the payload passed on to the channel. When it is missing
                            // or empty, the server message or a local default text is shown
                            // instead.
                            val authData = t?.data?.get("authData")?.asString
                            if (authData.isNullOrEmpty()) {
                                var errMsg = t?.message
                                if (null == errMsg) {
                                    errMsg = ResourceUtil.getString(R.string.standardpay_pay_info_error)
                                }
                                mView.showPayError(errMsg)
                                return
                            }

                            try {
                                // t and data are non-null here because authData was read from
                                // them. payNum is saved for checkOrderStatus. Any exception from
                                // reading it or from the channel leads to the error message below.
                                payNum = t!!.data!!["payNum"]?.asString
                                val params = LinkedHashMap<String, Any?>()
                                params["payNum"] = payNum
                                payChannel.pay(mView as Activity, authData, params as Map<String, Any>)
                            } catch (e: Exception) {
                                var errMsg = t?.message
                                if (null == errMsg) {
                                    errMsg = ResourceUtil.getString(R.string.standardpay_pay_info_error)
                                }
                                mView.showPayError(errMsg)
                            }
                        }

                        // Unlike the token steps, no default text is used here, so msg may be
                        // null.
                        override fun onFailed(code: Int, msg: String?) {
                            mView.showPayError(msg)
                        }

                    })
        }
    }

    /**
     * Sends the payNum saved by the unifyPay branch of pay. After the other channel branches, it
     * sends whatever value was last saved, or null.
     */
    override fun checkOrderStatus() {
        mView.showLoading(true)
        HopReq.createReq().api("1.0.0/zalrerio.pay.paycenter.payStatusQuery")
                .cancelOnStop(mView as LifecycleOwner)
                .addParam("buId", 0)
                .addParam("buSubId", 1)
                .addParam("clientType", "app")
                .addParam("outBizNoList", mView.getOutBizNoList())
                .addParam("payNum", payNum)
                .addParam("clientType", "app")
                .start(object : ReqCallback<PayCheckResult>() {
                    override fun onSuccess(t: HttpRes<PayCheckResult>?) {
                        // Missing data counts as not paid.
                        val paySuccess = t?.data?.paySuccess ?: false
                        // The result's own errMsg is used when it is non-empty, otherwise the
                        // response message. For example, an errMsg of "" with message "timeout"
                        // gives "timeout".
                        val errMsg = t?.data?.errMsg.orEmpty().takeIf { it.isNotEmpty() }
                                ?: t?.message
                        mView.setPayStatus(paySuccess, errMsg)
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        mView.setPayStatus(false, msg)
                    }

                })
    }

}
