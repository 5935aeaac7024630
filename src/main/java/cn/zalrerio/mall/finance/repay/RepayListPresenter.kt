/*
 * Loads pending repayment data for the view's status and hands the result back to the view; start
 * is the only method with behaviour.
 */
package cn.zalrerio.mall.finance.repay

import androidx.lifecycle.LifecycleOwner
import cn.zalrerio.mall.finance.model.PendingRepaymentData
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.util.NetworkUtil

class RepayListPresenter(private var mView: RepayListContract.View) : RepayListContract.Presenter {

    override fun start() {
        // Without a network the view is told so and no request is sent.
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            mView.showNoNetwork()
            return
        }
        HopReq.createReq()
                .api("1.0.0/zalrerio.finace.himoney.iou.listIous")
                .cancelOnStop(mView as LifecycleOwner)
                .addParam("status", mView.status)
                .start(object : ReqCallback<PendingRepaymentData>() {
                    override fun onFailed(code: Int, errorMsg: String?) {
                        mView.showError(errorMsg)
                    }

                    override fun onSuccess(response: HttpRes<PendingRepaymentData>?) {
                        // A success with no body still reaches the view, as null.
                        mView.setData(response?.data)
                    }
                })
    }

    override fun destroy() {
    }
}
