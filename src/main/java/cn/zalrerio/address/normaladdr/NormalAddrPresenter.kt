/*
 * Loads the regular address list page by page and sends set-default and delete requests, reporting
 * the results back to the view. getAddrList shows loading and resets the page before fetching,
 * while getAddrListMore fetches whatever page the view currently holds. Each list response records
 * the server's total page count and tells the view whether it was page 1. The view decides the
 * endpoint: the manage page queries the unified address list with a JSON query object, and other
 * pages use the order address list with flat parameters.
 */
package cn.zalrerio.address.normaladdr

import androidx.lifecycle.LifecycleOwner

import com.google.gson.JsonObject
import com.zalrerio.model.address.AddressBaseVo
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.util.ToastUtils
import com.yt.utils.GsonSingle

/**
 * <p>
 * 常规地址Presenter
 */
class NormalAddrPresenter(mView: NormalAddrContract.View?) : NormalAddrContract.Presenter {
    /**
     * Nullable so that destroy can clear it; every callback reaches the view through ?., so
     * responses that arrive after destroy are dropped.
     */
    var mView: NormalAddrContract.View? = mView
    /**
     * Starts at 10 and is overwritten by totalPage from each successful non-null list response;
     * the fragment compares its page number against it to stop load-more.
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

    /**
     * The page number and keyword are read from the view when the request is built, so the caller
     * must set them first.
     */
    override fun getAddrListMore() {
        val callback: BaseRequest.ResponseCallback<BaseResponse<List<AddressBaseVo>>> =
            object : BaseRequest.ResponseCallback<BaseResponse<List<AddressBaseVo>>>() {
                // Loading is hidden whatever the success flag is, but the list and the total page
                // count change only when success is true.
                override fun onSuccess(res: BaseResponse<List<AddressBaseVo>>?, success: Boolean) {
                    mView?.hideLoading()
                    if (success) {
                        if (res != null) {
                            mTotalPage = res.totalPage
                        }
                        // refresh is true only for page 1, which makes the fragment replace its
                        // list instead of appending to it.
                        mView?.showAddrList(res?.data, mView?.pageNo == 1)
                    }
                }

                override fun onFailure(t: Throwable?) {
                    mView?.hideLoading()
                    mView?.showError(t?.message)
                }
            }
        // Both endpoints are asked for 30 addresses per page.
        val pageSize = 30
        //地址管理页面使用统一地址接口
        if (mView != null && mView!!.isManagerPage()) {
            // The unified endpoint takes the whole query as one serialized JSON string under
            // addressBaseQuery.
            val addressBaseQuery = JsonObject().apply {
                addProperty("pageNo", mView?.pageNo)
                addProperty("pageSize", pageSize)
                addProperty("searchCondition", mView?.keyWord)
                addProperty("addressBizSource", "HPC")
                addProperty("addressType", "1")
            }
            // mView is cast to LifecycleOwner, so the view must be one, such as the fragment, or
            // the cast throws.
            ZalrerioRequestHelper
                .createHopRequest()
                .api("1.0.0/zalrerio.ustone.address.unified.queryAddressListByParam")
                .onMainThread()
                .cancelRequestOnStop(mView as LifecycleOwner?)
                .addNonNullableData("addressBaseQuery", GsonSingle.gson().toJson(addressBaseQuery))
                .propose(callback)
        } else {//否则使用订单地址列表接口
            ZalrerioRequestHelper
                .createHopRequest()
                .api("1.0.0/zalrerio.buy.order.address.list")
                .onMainThread()
                .cancelRequestOnStop(mView as LifecycleOwner?)
                .addNonNullableData("pageNo", mView?.pageNo)
                .addNonNullableData("pageSize", pageSize)
                .addNonNullableData("searchCondition", mView?.keyWord)
                .addNonNullableData("businessCode", "HPC")
                .addNonNullableData("addressType", "1")
                .propose(callback)
        }
    }

    /**
     * Only a true success flag notifies the view, which then reloads. A failure shows its message
     * as a centered toast, and a false flag does nothing.
     */
    override fun defaultAddress(addressId: String) {
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/zalrerio.ustone.address.unified.setDefault")
            .onMainThread()
            .cancelRequestOnStop(mView as LifecycleOwner?)
            .addNonNullableData("id", addressId)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<Any>>() {
                override fun onSuccess(res: BaseResponse<Any>?, success: Boolean) {
                    if (success) {
                        mView?.setDefaultSuccess()
                    }
                }

                override fun onFailure(t: Throwable?) {
                    ToastUtils.showInCenter(t?.message)
                }
            })
    }

    /**
     * Follows the same flow as defaultAddress but ends in deleteSuccess.
     */
    override fun delAddress(addressId: String) {
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/zalrerio.ustone.address.unified.delete")
            .onMainThread()
            .cancelRequestOnStop(mView as LifecycleOwner?)
            .addNonNullableData("id", addressId)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<Any>?>() {
                override fun onSuccess(res: BaseResponse<Any>?, success: Boolean) {
                    if (success) {
                        mView?.deleteSuccess()
                    }
                }

                override fun onFailure(t: Throwable?) {
                    ToastUtils.showInCenter(t?.message)
                }
            })
    }

    override fun destroy() {
        mView = null
    }

    /**
     * Nothing happens here; loading starts from the fragment's initData.
     */
    override fun start() {

    }
}
