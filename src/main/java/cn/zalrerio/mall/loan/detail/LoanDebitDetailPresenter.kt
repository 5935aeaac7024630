/*
 * Loads one debit detail. start checks connectivity, shows loading, and then sends the detail API
 * request with the view's product code and iouNo. Failure messages go to showError and the
 * response data goes to setDetail.
 */
package cn.zalrerio.mall.loan.detail

import androidx.lifecycle.LifecycleOwner

import cn.zalrerio.mall.loan.ModuleConstants
import cn.zalrerio.mall.loan.model.DebitDetail

import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.util.NetworkUtil

class LoanDebitDetailPresenter(private var mView: LoanDebitDetailContract.View) :
    LoanDebitDetailContract.Presenter {

    override fun start() {
        // When there is no network, no request is sent and no loading indicator is shown.
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            mView.showNoNetwork()
            return
        }

        mView.showLoading(true)
        // The view must also be a LifecycleOwner, because the cast throws otherwise; cancelOnStop
        // ties the request to that owner.
        HopReq.createReq()
            .api(ModuleConstants.API_DEBIT_DETAIL)
            .cancelOnStop(mView as LifecycleOwner)
            .addParam(ModuleConstants.EXTRA_PRODUCT_CODE, mView.getProductCode())
            .addParam("iouNo", mView.getIouNo())
            .start(object : ReqCallback<DebitDetail>() {
                override fun onFailed(code: Int, msg: String?) {
                    mView.showError(msg)
                }

                override fun onSuccess(response: HttpRes<DebitDetail>?) {
                    // A null response leads to setDetail(null).
                    mView.setDetail(response?.data)
                }
            })
    }

    override fun destroy() {

    }
}
