/*
 * Fetches pages of cross addresses for a view, and sets an address as default or deletes it by id.
 * getAddrList starts a fresh listing and getAddrListMore continues one. Both choose between a
 * plain query built from CrossSelectParams and a batched query built from its crossItemTOList,
 * depending on whether pageCode is empty. Each successful page stores the server's totalPage in
 * mTotalPage, then hands the list to the view. The view reference is read by every callback and
 * cleared by destroy.
 */
package cn.zalrerio.address.crossaddr.select

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import cn.zalrerio.address.model.BatchedAddr
import cn.zalrerio.address.model.CrossSelectParams
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zalrerio.model.address.AddressBaseVo
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.util.ToastUtils

class CrossAddrSelectPresenter(
        var mView: CrossAddrSelectContract.View?
) : CrossAddrSelectContract.Presenter {

    /**
     * 总页数
     */
    var mTotalPage = 10

    override fun start() {
    }

    /**
     * Returns 10 until a successful page response overwrites mTotalPage with the server's count.
     */
    override fun getTotalPage(): Int {
        return mTotalPage
    }

    /**
     * Shows loading and resets the view's page number before branching, so whichever query is
     * built reads the reset pageNo; a null or empty pageCode takes the plain query, any other the
     * batched one.
     */
    override fun getAddrList(pageCode: String?) {
        mView?.showLoading(true)
        mView?.resetPageNo()

        if (TextUtils.isEmpty(pageCode)) {
            getAddrListNormal()
        } else {
            getAddrList4Batched()
        }

    }

    private fun getAddrListNormal() {
        // No request is sent if the view has been cleared or supplies no params.
        val crossSelectParams: CrossSelectParams = mView?.getCrossSelectParams() ?: return

        val pageInfo4Query = JsonObject()
        pageInfo4Query.addProperty("itemId", crossSelectParams.itemId)
        pageInfo4Query.addProperty("spec", crossSelectParams.spec)
        pageInfo4Query.addProperty("specCount", crossSelectParams.specCount)
        // The page number comes from the view, and each request asks for a fixed 30 items.
        pageInfo4Query.addProperty("pageNo", mView?.pageNo)
        pageInfo4Query.addProperty("pageSize", 30)
        pageInfo4Query.addProperty("addressSearchValue", mView?.keyWord)
        pageInfo4Query.addProperty("idCardName", "")
        pageInfo4Query.addProperty("activityId", crossSelectParams.activityId)
        pageInfo4Query.addProperty("startExpDate", crossSelectParams.startExpDate)
        pageInfo4Query.addProperty("endExpDate", crossSelectParams.endExpDate)
        pageInfo4Query.addProperty("customerId", "")
        pageInfo4Query.addProperty("addressId", crossSelectParams.addressId)

        // Callbacks run on the main thread, and the request is cancelled when the view, cast to
        // LifecycleOwner, stops.
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.buy.order.crossAddress.list")
                .onMainThread()
                .cancelRequestOnStop(mView as LifecycleOwner?)
                .addNonNullableData("query", pageInfo4Query)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<List<AddressBaseVo>>>() {

                    override fun onSuccess(response: BaseResponse<List<AddressBaseVo>>?, success: Boolean) {
                        mView?.hideLoading()
                        // Only a success result changes state: totalPage is stored before
                        // showAddrList, so getTotalPage already holds the new count while the view
                        // handles the list; the second argument is true only on page 1.
                        if (success) {
                            response?.let {
                                mTotalPage = it.totalPage
                            }
                            mView?.showAddrList(response?.data, mView?.pageNo == 1)
                        }
                    }

                    // Passes the throwable's message, which may be null, to the view.
                    override fun onFailure(t: Throwable?) {
                        mView?.hideLoading()
                        mView?.showError(t?.message)
                    }
                })
    }

    /**
     * Unlike getAddrList, this shows no loading and leaves the page number alone, so the view must
     * advance pageNo before calling or the same page is requested again.
     */
    override fun getAddrListMore(pageCode: String?) {
        if (TextUtils.isEmpty(pageCode)) {
            getAddrListNormal()
        } else {
                    getAddrList4Batched()
        }

    }

    private fun getAddrList4Batched() {
        val crossSelectParams: CrossSelectParams = mView?.getCrossSelectParams() ?: return

        // Empty strings in each cross item are set to null in place, which changes the list the
        // view holds; Gson leaves null fields out by default, so those keys are absent from the
        // sent JSON.
        for (item in crossSelectParams.crossItemTOList) {
            if (TextUtils.isEmpty(item.activityId)) {
                item.activityId = null
            }
            if (TextUtils.isEmpty(item.itemId)) {
                item.itemId = null
            }
            if (TextUtils.isEmpty(item.specCount)) {
                item.specCount = null
            }
            if (TextUtils.isEmpty(item.skuOuterBizId)) {
                item.skuOuterBizId = null
            }
        }

        // Serialised and parsed back so the list can be attached under query as a JsonArray.
        val crossItemListString = Gson().toJson(crossSelectParams.crossItemTOList)
        val crossItemList: JsonArray? = JsonParser().parse(crossItemListString).asJsonArray

        val pageInfo4Query = JsonObject()
        pageInfo4Query.addProperty("pageNo", mView?.pageNo)
        pageInfo4Query.addProperty("pageSize", 30)
        pageInfo4Query.addProperty("addressSearchValue", mView?.keyWord)
        pageInfo4Query.addProperty("idCardName", "")
        pageInfo4Query.addProperty("customerId", "")
        pageInfo4Query.addProperty("addressId", crossSelectParams.addressId)
        pageInfo4Query.add("crossItemTOList", crossItemList)

        HopReq.createReq().api("1.0.0/zalrerio.buy.order.crossAddressV2.list")
                .cancelOnStop(mView!! as LifecycleOwner)
                .addNonNullParam("query", pageInfo4Query)
                .start(object : ReqCallback<BatchedAddr>() {

                    // This callback has no success flag, so on every call it shows the hint in
                    // data.msg, stores totalPage and hands the possibly null list to the view.
                    override fun onSuccess(res: HttpRes<BatchedAddr>?) {
                        mView?.hideLoading()
                        mView?.showHint(res?.data?.msg)
                        res?.let {
                            mTotalPage = it.totalPage
                        }
                        val addrList = res?.data?.list
                        mView?.showAddrList(addrList, mView?.pageNo == 1)
                    }

                    // The error code is dropped; only the message reaches the view.
                    override fun onFailed(code: Int, msg: String?) {
                        mView?.hideLoading()
                        mView?.showError(msg)
                    }
                })
    }

    /**
     * Success is signalled through setDefaultSuccess; a failure shows the message as a centred
     * toast instead of going through the view.
     */
    override fun defaultAddress(addressId: String) {
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.ustone.address.unified.setDefault")
                .onMainThread()
                .cancelRequestOnStop(mView as LifecycleOwner?)
                .addNonNullableData("id", addressId)
                .propose(object:BaseRequest.ResponseCallback<BaseResponse<Any>>() {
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

    /**
     * Sends the same request as defaultAddress, but to the delete api, and reports success through
     * the same setDefaultSuccess callback.
     */
    override fun delAddress(addressId: String) {
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.ustone.address.unified.delete")
                .onMainThread()
                .cancelRequestOnStop(mView as LifecycleOwner?)
                .addNonNullableData("id", addressId)
                .propose(object:BaseRequest.ResponseCallback<BaseResponse<Any>>() {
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

    /**
     * Pending callbacks still run afterwards, but their mView?. calls then do nothing.
     */
    override fun destroy() {
        mView = null
    }
}
