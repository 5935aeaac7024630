/*
 * Loads one record's detail for the view. start returns early with a no-network state when
 * offline. Otherwise it shows loading, requests the detail using the view's id, and hides loading
 * before passing on either the result or the error message.
 */
package cn.zalrerio.ytwallet.record.detail

import androidx.lifecycle.LifecycleOwner

import cn.zalrerio.ytwallet.model.RecordDetail

import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.util.NetworkUtil

class YTWalletRecordDetailPresenter(private var view: YTWalletRecordDetailContract.View) :
    YTWalletRecordDetailContract.Presenter {

    override fun start() {
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            view.showNoNetwork()
            return
        }
        view.showLoading(true)
        // The cast throws ClassCastException unless the view is also a LifecycleOwner, so every
        // View implementation must be one.
        HopReq.createReq().api("1.0.0/zalrerio.account.detail.getbillDetail").cancelOnStop(view as LifecycleOwner)
            .addParam("id", view.id).start(object : ReqCallback<RecordDetail>() {
                override fun onSuccess(httpRes: HttpRes<RecordDetail>?) {
                    view.hideLoading()
                    // A missing response or missing data reaches setDetail as null.
                    view.setDetail(httpRes?.data)
                }

                override fun onFailed(code: Int, msg: String?) {
                    view.hideLoading()
                    view.showError(msg)
                }
            })
    }

    override fun destroy() {

    }
}
