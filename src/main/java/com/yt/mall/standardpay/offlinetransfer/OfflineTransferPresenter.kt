/*
 * Loads and saves the offline bank transfer record for a payment. getOfflineTransferInfo fetches
 * the edit page data and passes it to the view. saveOfflineTransferInfo checks the proof image,
 * payer name, phone and card number in that order and stops at the first failure. It then posts
 * them with the view's record id and the current user id. Both requests are tied to the view's
 * lifecycle through a cast, so the view must also be a LifecycleOwner.
 */
package com.yt.mall.standardpay.offlinetransfer

import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner

import com.google.gson.JsonArray
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.standardpay.response.OfflineTransferResp
import com.yt.util.ToastUtils
import com.yt.util.UserDefault

import java.util.regex.Pattern

class OfflineTransferPresenter(private val view: OfflineTransferContact.View) : OfflineTransferContact.Presenter {

    override fun start() {

    }

    override fun destroy() {
    }

    override fun saveOfflineTransferInfo(bankCardNo: String?, transferName: String?, contactPhone: String?, proofImg: String?, payNum: String?) {
        if (TextUtils.isEmpty(proofImg)) {
            view.showError("请选择图片")
            return
        }
        // Null counts as length 0, so only names of 2 to 19 characters pass. For example, "Li" is
        // accepted and a 20-character name is rejected.
        if ((transferName?.length ?: 0) <= 1 || (transferName?.length ?: 0) >= 20) {
            view.showError("名字必填写，且长度不能大于20个字符")
            return
        }
        if (TextUtils.isEmpty(contactPhone)) {
            view.showError("请输入正确的手机号")
            return
        }

        // Only a string of 5 to 30 digits (0-9) with nothing else passes. "62220202" is accepted,
        // while a number with spaces or dashes is rejected.
        if (!Pattern.matches("^\\d{5,30}$", bankCardNo)) {
            view.showError("请输入正确的银行卡号")
            return
        }

        view.showLoading(false)

        // 提交线下转账
        val imageArr = JsonArray()
        // The server takes a list of voucher images, so the single proof image is wrapped in a
        // one-element JSON array.
        imageArr.add(proofImg)

        HopReq.createReq()
                .api("1.0.0/zalrerio.paycenter.offlineTransfer.save")
                .cancelOnStop(view as LifecycleOwner)
                .addNonNullParam("bankCardNo", bankCardNo)
                .addNonNullParam("contactPhone", contactPhone)
                .addNonNullParam("id", view.offlineTransferId)
                .addNonNullParam("operator", UserDefault.getInstance().userId)
                .addNonNullParam("payNum", payNum)
                .addNonNullParam("userName", transferName)
                .addNonNullParam("payVoucherImgList", imageArr)
                .allowResNull(true)
                .start(object : ReqCallback<Any>() {
                    // Success only reports true and ignores the body, which matches allowing a
                    // null response above.
                    override fun onSuccess(t: HttpRes<Any>?) {
                        view.setSubmitResult(true)
                    }

                    // Falls back to a generic retry message when the server gives no text, then
                    // reports false to the view.
                    override fun onFailed(code: Int, msg: String?) {
                        ToastUtils.showShortToast(if (TextUtils.isEmpty(msg)) "系统错误，请稍后重试" else msg)
                        view.setSubmitResult(false)
                    }
                })

    }

    override fun getOfflineTransferInfo(outBizNo: String?, payNum: String?) {
        view.showLoading(true)
        HopReq.createReq()
                .api("1.0.0/zalrerio.paycenter.offlineTransfer.showEditPage")
                .cancelOnStop(view as LifecycleOwner)
                .addNonNullParam("buId", 0)
                .addNonNullParam("buSubId", 1)
                .addNonNullParam("outBizNo", outBizNo)
                .addNonNullParam("payNum", payNum)
                .start(object : ReqCallback<OfflineTransferResp>() {
                    // The view receives null when the response or its data is missing.
                    override fun onSuccess(t: HttpRes<OfflineTransferResp>?) {
                        view.hideLoading()
                        view.setData(t?.data)
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        view.hideLoading()
                        ToastUtils.showShortToast(if (TextUtils.isEmpty(msg)) "系统错误，请稍后重试" else msg)
                    }
                })

    }

}
