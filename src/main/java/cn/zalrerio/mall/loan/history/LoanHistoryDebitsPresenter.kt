/*
 * Fetches pages of a product's loan bills from the remote history API and passes them to the view.
 * pageModel carries the paging position between calls. A first load checks the network and resets
 * pageModel to null, and each success stores the response's pageModel for the next load-more.
 * Requests are tied to the view as a LifecycleOwner and are cancelled when it stops. Failures
 * either toast and close the footer or switch the screen to the error state.
 */
package cn.zalrerio.mall.loan.history

import androidx.lifecycle.LifecycleOwner

import cn.zalrerio.mall.loan.model.Debit

import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.simple_network_lib.retrofit.config.PageModel
import com.yt.util.NetworkUtil
import com.yt.util.ToastUtils

class LoanHistoryDebitsPresenter(private var mView: LoanHistoryDebitsContract.View) : LoanHistoryDebitsContract.Presenter {

    /**
     * Null asks the server for the first page. Each success replaces it, with null if the response
     * has none, and hasMore then becomes false.
     */
    var pageModel: PageModel? = null

    override fun start() {

    }

    override fun destroy() {

    }

    override fun loadDebits(isLoadMore: Boolean) {
        // Only first loads check connectivity, and a load-more goes ahead without the check.
        if (!isLoadMore) {
            if (!NetworkUtil.isNetworkConnected(AppCoreRuntime.context)) {
                mView.showNoNetwork()
                return
            }
            pageModel = null
        }

        // The cast requires the view to also be a LifecycleOwner, and any other view fails here
        // with a ClassCastException.
        HopReq.createReq()
                .api("1.0.0/zalrerio.finance.history.iou.query")
                .cancelOnStop(mView as LifecycleOwner)
                .setPageModel(pageModel)
                .addParam("productCode", mView.getProductCode())
                .allowResNull(true)
                .start(object : ReqCallback<List<Debit>>() {
                    override fun onSuccess(response: HttpRes<List<Debit>>?) {
                        mView.hideLoading()
                        pageModel = response?.pageModel
                        // For example, a response with hasNext true keeps load-more on. A null
                        // response gives a null list and hasMore false, which shows the empty
                        // screen on a first load.
                        mView.setDebits(isLoadMore, response?.data, pageModel?.hasNext ?: false)
                    }

                    // A failed load-more keeps the shown rows, toasts and closes the footer. A failed
                    // first load switches to the error state.
                    override fun onFailed(code: Int, message: String?) {
                        if (isLoadMore) {
                            ToastUtils.showShortToast(message)
                            // The null list only closes the footer. pageModel is unchanged, so the
                            // next load-more asks for the same page again.
                            mView.setDebits(isLoadMore, null, pageModel?.hasNext ?: false)
                        } else {
                            mView.showError(message)
                        }
                    }
                })
    }
}
