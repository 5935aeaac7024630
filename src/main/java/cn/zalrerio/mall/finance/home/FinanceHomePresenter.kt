/*
 * Loads the finance home data for the view. With no network it reports showNoNetwork and sends no
 * request; otherwise it calls the index API. Failures go to showError, and the response data,
 * which may be null, goes to setData.
 */
package cn.zalrerio.mall.finance.home

import androidx.lifecycle.LifecycleOwner
import cn.zalrerio.mall.finance.model.HomeDate
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.util.NetworkUtil

class FinanceHomePresenter(private var mView: FinanceHomeContract.View) : FinanceHomeContract.Presenter {

    override fun start() {
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            mView.showNoNetwork()
            return
        }
        // The request is tied to the view's lifecycle, so the cast fails at runtime if the view is
        // not a LifecycleOwner.
        HopReq.createReq()
            .api("1.0.0/zalrerio.finace.himoney.index.get")
            .cancelOnStop(mView as LifecycleOwner)
            .start(object : ReqCallback<HomeDate>() {
                override fun onFailed(code: Int, message: String?) {
                    mView.showError(message)
                }

                override fun onSuccess(res: HttpRes<HomeDate>?) {
                    mView.setData(res?.data)
                }
            })
    }

    override fun destroy() {

    }
}
