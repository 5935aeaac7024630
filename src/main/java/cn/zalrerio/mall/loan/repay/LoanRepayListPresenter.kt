/*
 * Loads the repay plan for the view's productCode and status when start is called, then hands the
 * Lender list or the failure message back to the view. Network availability is checked first, and
 * the loading state is shown before the request is sent.
 */
package cn.zalrerio.mall.loan.repay

import androidx.lifecycle.LifecycleOwner
import cn.zalrerio.mall.loan.model.Lender
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.util.NetworkUtil

class LoanRepayListPresenter(private var mView: LoanRepayListContract.View) : LoanRepayListContract.Presenter {


    override fun start() {
        val context = AppCoreRuntime.context
        // Without a network connection no request is made and showLoading is never called.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            mView.showNoNetwork()
            return
        }
        mView.showLoading(true)
        HopReq.createReq()
                .api("1.0.0/zalrerio.finance.repay.plan.query")
                .cancelOnStop(mView as LifecycleOwner)
                .addParam("productCode", mView.productCode)
                .addParam("status", mView.status)
                .start(object : ReqCallback<List<Lender>?>() {
                    override fun onSuccess(response: HttpRes<List<Lender>?>?) {
                        // A missing response or missing data reaches setData as null.
                        mView.setData(response?.data)
                    }

                    override fun onFailed(code: Int, message: String?) {
                        mView.showError(message)
                    }
                })
    }

    override fun destroy() {

    }
}
