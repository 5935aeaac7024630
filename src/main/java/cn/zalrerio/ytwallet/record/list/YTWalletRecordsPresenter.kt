/*
 * Loads the record type filter and pages of wallet records over HTTP and hands the results to the
 * view. The view must also be a LifecycleOwner, because each request casts it to one and is
 * cancelled on its stop. Calling getRecords with isRefresh true clears the stored page model, so
 * that request sends none. Each success stores the returned page model, which the next call with
 * isRefresh false sends to fetch the following page. Whether the view replaces or appends rows
 * depends on the isRefresh flag captured by that call.
 */
package cn.zalrerio.ytwallet.record.list

import androidx.lifecycle.LifecycleOwner

import cn.zalrerio.ytwallet.model.RecordListData
import cn.zalrerio.ytwallet.model.RecordType

import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.simple_network_lib.retrofit.config.PageModel
import com.yt.util.NetworkUtil

class YTWalletRecordsPresenter(private var view: YTWalletRecordsContract.View) : YTWalletRecordsContract.Presenter {

    /**
     * Paging state from the last successful records response. Null means nothing has loaded yet or
     * a refresh has started.
     */
    private var pageModel: PageModel? = null

    override fun start() {

    }

    override fun getType() {
        HopReq.createReq()
                .api("1.0.0/zalrerio.account.detail.getBizTypes")
                .cancelOnStop(view as LifecycleOwner)
                .addParam("subjectType", 3)
                .start(object : ReqCallback<List<RecordType>>() {
                    override fun onFailed(code: Int, msg: String) {
                        // On failure the view gets null, not an empty list.
                        view.setRecordType(null)
                    }

                    override fun onSuccess(httpRes: HttpRes<List<RecordType>>?) {
                        view.setRecordType(httpRes?.data)
                    }
                })
    }

    override fun getRecords(isRefresh: Boolean) {
        // Only a refresh checks connectivity and shows the loading state. Loading further pages
        // skips both.
        if (isRefresh) {
            if (!NetworkUtil.isNetworkConnected(AppCoreRuntime.context)) {
                view.showNoNetwork()
                return
            } else {
                pageModel = null
                view.showLoading(true)
            }
        }
        // The date and type filters are read from the view while the request is built, so later
        // changes do not affect this page.
        HopReq.createReq()
                .api("1.0.0/zalrerio.account.detail.queryDetails")
                .cancelOnStop(view as LifecycleOwner)
                .addParam("pageSize", 20)
                .addParam("transactionTime", view.getDate())
                .addParam("type", view.getSelectType())
                .allowResNull(true)
                .setPageModel(pageModel)
                .start(object : ReqCallback<RecordListData>() {
                    override fun onFailed(code: Int, msg: String) {
                        view.hideLoading()
                        view.dispatchError(msg, isRefresh)
                    }

                    override fun onSuccess(httpRes: HttpRes<RecordListData>?) {
                        view.hideLoading()
                        // A null response sets the page model to null, so the next non-refresh
                        // call sends no page model.
                        pageModel = httpRes?.pageModel
                        // A missing hasNext counts as no more pages.
                        val has = httpRes?.hasNext ?: false
                        if (isRefresh) {
                            view.setData(httpRes?.data, has)
                        } else {
                            view.addData(httpRes?.data, has)
                        }
                    }
                })
    }

    override fun destroy() {

    }
}
