/*
 * Pages through the wallet's fund records and keeps every loaded page in one list, which goes to
 * the view whole each time. A refresh resets to page 1. On success it clears the list and also
 * publishes the expenditure and income totals. A load-more advances the page counter before the
 * request and steps it back if the request fails. Bill types are fetched separately and reported
 * only when that call succeeds.
 */
package com.yt.mall.wallet.bill.presenter

import androidx.lifecycle.LifecycleOwner
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.mall.wallet.model.BillItem
import com.yt.mall.wallet.model.BillListRes
import com.yt.mall.wallet.model.BillType
import com.yt.simple_network_lib.retrofit.config.BaseResponse

class BillListPresenter constructor(view: BillListContract.View) : BillListContract.Presenter {

    private var mView: BillListContract.View? = view
    /**
     * Page last requested or confirmed by the server; it starts at 1 and is overwritten with the
     * server's pageNo on success.
     */
    private var pageNo = 1
    /**
     * Collects items across pages; setBillList receives this same list object each time.
     */
    private var mLists: MutableList<BillItem> = ArrayList()

    override fun getBillType() {
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/zalrerio.pay.wallet.accountFundRecordType.list")
            .onMainThread()
            .cancelRequestOnStop(mView as LifecycleOwner?)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<List<BillType>>>() {

                override fun onSuccess(
                    response: BaseResponse<List<BillType>>?,
                    fromCache: Boolean
                ) {
                    // An unsuccessful type response is ignored without telling the view.
                    if (response != null && response.success) {
                        mView?.setBillType(response.data)
                    }
                }

                override fun onFailure(throwable: Throwable?) {
                    mView?.showError(throwable?.message ?: "系统异常")

                }

            })
    }

    /**
     * A refresh from page 5 sends pageNo 1. A load-more from page 2 sends 3, and if that fails it
     * drops back to 2. Each page asks for 20 items.
     */
    override fun getBillList(isRefresh: Boolean, date: String?, type: Int?) {
        if (isRefresh) {
            pageNo = 1
            mView?.showLoading(true)
        } else
            pageNo++

        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/zalrerio.pay.wallet.accountFundRecord.list")
            .onMainThread()
            .cancelRequestOnStop(mView as LifecycleOwner?)
            .addNullableData("transactionTime", date)
            .addNonNullableData("type", type)
            .addNonNullableData("pageNo", pageNo)
            .addNonNullableData("pageSize", 20)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<BillListRes>>() {
                override fun onSuccess(response: BaseResponse<BillListRes>?, fromCache: Boolean) {
                    mView?.hideLoading()
                    // reset runs before the outcome is handled, on success and on failure alike.
                    mView?.reset()

                    if (response != null && response.success) {
                        if (isRefresh) {
                            mLists.clear()
                            mView?.setCount(response.data.expenditure, response.data.income)
                        }
                        mLists.addAll(response.data.accountFundRecordTOList)
                        // The server's page number replaces the local counter, keeping the two in
                        // step.
                        pageNo = response.pageNo

                        // With totalPage 3, receiving page 3 tells the view there is no more data.
                        if (pageNo >= response.totalPage)
                            mView?.noMoreData()

                        // The empty state appears only when page 1 came back with nothing; an
                        // empty later page still re-sends the existing list.
                        if (pageNo == 1 && mLists.size == 0)
                            mView?.showEmpty()
                        else
                            mView?.setBillList(mLists)

                    } else {
                        // Undo the increment so the next load-more asks for the same page again.
                        if (!isRefresh) pageNo--
                        mView?.showError("系统异常")
                    }
                }

                override fun onFailure(throwable: Throwable?) {
                    mView?.hideLoading()
                    mView?.reset()

                    // A failed refresh shows the no-network state; its counter is already 1. A
                    // failed load-more keeps the current list and shows a message.
                    if (isRefresh) {
                        mView?.showNoNetwork()
                    } else {
                        pageNo--
                        mView?.showError(throwable?.message ?: "系统异常")
                    }
                }


            })
    }

    override fun start() {

    }

    override fun destroy() {

    }
}
