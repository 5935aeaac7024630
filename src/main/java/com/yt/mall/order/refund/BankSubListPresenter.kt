/*
 * Runs one branch search per call. If the device is offline it reports that and stops. Otherwise
 * it shows loading and posts the bank code, any non-null region ids and the name query, asking for
 * up to 200 results. The request is cancelled when the view's lifecycle stops, and the result goes
 * back to the view as a list or an error message.
 */
package com.yt.mall.order.refund

import androidx.lifecycle.LifecycleOwner
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.mall.order.model.BankInfo
import com.yt.util.NetworkUtil

class BankSubListPresenter(private var mView: BankSubListContract.View) :
    BankSubListContract.Presenter {

    /**
     * Nothing to set up or release; each request is tied to the view's lifecycle instead.
     */
    override fun start() {
    }

    override fun destroy() {
    }

    override fun getBankSubList(
        cmbBankCode: String?,
        provinceId: Long?,
        cityId: Long?,
        areaId: Long?,
        bankName: String?
    ) {
        // The offline check comes before showLoading, so no loading indicator is left to clear.
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            mView.showNoNetwork()
            return
        }
        mView.showLoading(true)

        // mView must also be a LifecycleOwner, such as the activity, or this cast throws.
        HopReq
            .createReq()
            .cancelOnStop(mView as LifecycleOwner)
            .api("1.0.0/zalrerio.hsc.bank.queryUnionBankByForm")
            .addParam("cmbBankCode", cmbBankCode)
            .addNonNullParam("provinceId", provinceId)
            .addNonNullParam("cityId", cityId)
            .addNonNullParam("areaId", areaId)
            .addNonNullParam("bankName", bankName)
            .addParam("pageSize", 200)
            .allowResNull(true)
            .start(object : ReqCallback<List<BankInfo.BankSubInfo>>() {
                // The message may be null; the view substitutes its default text.
                override fun onFailed(code: Int, msg: String?) {
                    mView.showError(msg)
                }

                // A null response or null data is passed on as null, which setBankSubList treats
                // as empty.
                override fun onSuccess(httpRes: HttpRes<List<BankInfo.BankSubInfo>>?) {
                    mView.setBankSubList(httpRes?.data)
                }

            })
    }

}
