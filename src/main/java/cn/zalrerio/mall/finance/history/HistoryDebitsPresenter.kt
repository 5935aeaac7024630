/*
 * Fetches pages of historical debits from the listHistoryIou API and hands them to the view. A
 * first-page load checks the network and resets mPageNo to 1. Load-more reuses the current
 * mPageNo, which onSuccess takes from the response's pageNo and then advances by one.
 */
package cn.zalrerio.mall.finance.history

import androidx.lifecycle.LifecycleOwner

import cn.zalrerio.mall.finance.model.Debit

import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.util.NetworkUtil
import com.yt.util.ToastUtils

/**
 * mView is cast to LifecycleOwner for each request, so a view that is not one fails with
 * ClassCastException.
 */
class HistoryDebitsPresenter(private var mView: HistoryDebitsContract.View) : HistoryDebitsContract.Presenter {

    private var mPageNo = 1
    private val mPageSize = 20

    override fun start() {
        // do nothing
    }

    override fun destroy() {
        // do nothing
    }

    override fun loadDebits(isLoadMore: Boolean) {
        if (!isLoadMore) {
            if (!NetworkUtil.isNetworkConnected(AppCoreRuntime.context)) {
                mView.showNoNetwork()
                return
            }
            mPageNo = 1
        }
        HopReq.createReq().api("1.0.0/zalrerio.finace.himoney.iou.listHistoryIou")
                .cancelOnStop(mView as LifecycleOwner)
                .addParam("pageNo", mPageNo)
                .addParam("pageSize", mPageSize)
                .allowResNull(true)
                .start(object : ReqCallback<List<Debit>>() {
                    override fun onFailed(code: Int, message: String?) {
                        if (isLoadMore) {
                            ToastUtils.showShortToast(message)
                            // mPageNo is not advanced on failure, so the next load-more retries
                            // the same page.
                            mView.setDebits(isLoadMore, null, true)
                        } else {
                            mView.showError(message)
                        }
                    }

                    override fun onSuccess(res: HttpRes<List<Debit>>?) {
                        // Results that arrive after the view is no longer valid are dropped
                        // without touching mPageNo.
                        if (mView.isValid()) {
                            mView.hideLoading()
                            mPageNo = res?.pageNo ?: 1
                            // For example, pageNo 2 and totalPage 3 give hasMore true, and the
                            // next request asks for page 3. A missing totalPage counts as 0, so
                            // hasMore is false.
                            var hasMore = mPageNo < (res?.totalPage ?: 0)
                            mView.setDebits(isLoadMore, res?.data, hasMore)
                            mPageNo++
                        }
                    }
                })
    }
}
