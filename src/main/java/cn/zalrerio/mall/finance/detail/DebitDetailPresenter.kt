/*
 * Loads one debit's detail for the view. start first checks connectivity, then sends a request
 * carrying the view's debit id, and hands either the response data or the error message back to
 * the view.
 */
package cn.zalrerio.mall.finance.detail

import androidx.lifecycle.LifecycleOwner

import cn.zalrerio.mall.finance.model.DebitDetail

import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.util.NetworkUtil

class DebitDetailPresenter (private var mView: DebitDetailContract.View) : DebitDetailContract.Presenter {
    override fun start() {
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            mView.showNoNetwork();
            return;
        }

        // The view must also be a LifecycleOwner or this cast throws; cancelOnStop ties the
        // request to that lifecycle.
        HopReq.createReq().api("1.0.0/zalrerio.finace.himoney.iou.getIouDetail")
            .cancelOnStop(mView as LifecycleOwner)
            .addParam("debitId", mView.getDebitId())
            .start(object : ReqCallback<DebitDetail>() {
                override fun onSuccess(res: HttpRes<DebitDetail>?) {
                    // A null response, or one without data, passes null on to setDetail.
                    mView.setDetail(res?.data);
                }

                override fun onFailed(code: Int, msg: String?) {
                    mView.showError(msg);
                }
            });
    }

    override fun destroy() {

    }
}
