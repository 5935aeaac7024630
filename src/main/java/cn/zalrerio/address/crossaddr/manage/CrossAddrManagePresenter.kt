/*
 * Loads addresses page by page from a remote API and sends set-default and delete requests,
 * reporting the results back to the view. Page number and search keyword are read from the view
 * when each request is built, so the view must update its page before getAddrListMore runs.
 * getAddrList shows loading and resets to the first page first. The total page count from the last
 * successful response is cached for the view's load-more check, and destroy drops the view so
 * later callbacks do nothing.
 */
package cn.zalrerio.address.crossaddr.manage

import androidx.lifecycle.LifecycleOwner

import com.google.gson.JsonObject
import com.zalrerio.model.address.AddressBaseVo
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.util.ToastUtils
import com.yt.utils.GsonSingle

class CrossAddrManagePresenter(
    var mView: CrossAddrManageContract.View?
) : CrossAddrManageContract.Presenter {

    /**
     * Starts at 10 and is replaced only when a successful response carries totalPage, so before
     * the first response the view may page up to ten.
     */
    var mTotalPage: Int = 10

    override fun getTotalPage(): Int {
        return mTotalPage
    }

    override fun getAddrList() {
        mView?.showLoading(true)
        mView?.resetPageNo()
        getAddrListMore()
    }

    override fun getAddrListMore() {
        // The query is serialised into a single JSON string field, and pageSize is fixed at 30.
        val addressBaseQuery = JsonObject()
        addressBaseQuery.addProperty("pageNo", mView?.pageNo)
        addressBaseQuery.addProperty("pageSize", 30)
        addressBaseQuery.addProperty("searchCondition", mView?.keyWord)
        addressBaseQuery.addProperty("addressBizSource", "HPC")
        addressBaseQuery.addProperty("addressType", "4")
        // The cast needs the view to be a LifecycleOwner, and the request is cancelled when that
        // owner stops.
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/zalrerio.ustone.address.unified.queryAddressListByParam")
            .onMainThread()
            .cancelRequestOnStop(mView as LifecycleOwner?)
            .addNonNullableData(
                "addressBaseQuery", GsonSingle.gson().toJson(addressBaseQuery)
            )
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<List<AddressBaseVo>>>() {
                override fun onSuccess(
                    response: BaseResponse<List<AddressBaseVo>>?,
                    success: Boolean
                ) {
                    mView?.hideLoading()
                    if (success) {
                        // A response without totalPage keeps the previous count.
                        if (response?.totalPage != null) {
                            mTotalPage = response.totalPage!!
                        }
                        // Page 1 is flagged as a refresh, so the view clears its list before
                        // adding.
                        mView?.showAddrList(response?.data, mView?.pageNo == 1)
                    }
                }

                override fun onFailure(t: Throwable?) {
                    mView?.hideLoading()
                    mView?.showError(t?.message)
                }
            })
    }

    override fun defaultAddress(addressId: String) {
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/zalrerio.ustone.address.unified.setDefault")
            .onMainThread()
            .cancelRequestOnStop(mView as LifecycleOwner?)
            .addNonNullableData("id", addressId)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<Any>>() {
                override fun onSuccess(response: BaseResponse<Any>?, success: Boolean) {
                    if (success) {
                        mView?.setDefaultSuccess()
                    }
                }

                override fun onFailure(t: Throwable?) {
                    ToastUtils.showInCenter(t?.message)
                }
            })
    }

    override fun delAddress(addressId: String) {
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/zalrerio.ustone.address.unified.delete")
            .onMainThread()
            .cancelRequestOnStop(mView as LifecycleOwner?)
            .addNonNullableData("id", addressId)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<Any>>() {
                override fun onSuccess(response: BaseResponse<Any>?, success: Boolean) {
                    if (success) {
                        // Success is reported through setDefaultSuccess, which in the fragment
                        // reloads the list the same way deleteSuccess does.
                        mView?.setDefaultSuccess()
                    }
                }

                override fun onFailure(t: Throwable?) {
                    ToastUtils.showInCenter(t?.message)
                }
            })
    }

    override fun start() {

    }

    override fun destroy() {
        // After this every mView?. call is skipped, including in pending callbacks.
        mView = null
    }
}
