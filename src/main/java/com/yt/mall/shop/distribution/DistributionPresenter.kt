/*
 * Loads the paged distributor list and sends add and update requests through a request helper,
 * then reports the results back to the view. Paging and sorting are read from the view when each
 * request is built, so getDistributionInfo resets the view's page number before fetching. Requests
 * are tied to the view as a LifecycleOwner so they are canceled on stop. Once destroy clears
 * mView, late callbacks do nothing.
 */
package com.yt.mall.shop.distribution

import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonObject
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.mall.shop.distribution.model.Distributor
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.util.ToastUtils

class DistributionPresenter(view: DistributionContract.View?): DistributionContract.Presenter {

    var mView: DistributionContract.View? = view

    /**
     * Total page count, taken from the first page's response; it stays 10 until one arrives.
     */
    var mTotalPage = 10

    override fun start() {

    }

    override fun destroy() {
        mView = null
    }

    /**
     * Full refresh: shows loading, resets the page, then loads through the same path used for
     * later pages.
     */
    override fun getDistributionInfo() {
        mView?.showLoading(true)
        mView?.resetPageNo()
        getDistributionMore()
    }

    override fun getDistributionMore() {
        val param = JsonObject()
        // The callback reads the page number again to decide isFirst and whether to store the
        // total, so it relies on the view not advancing the page before the response arrives.
        param.addProperty("pageNo", mView?.getPageNo())
        param.addProperty("pageSize", 10)
        param.addProperty("sortField", mView?.getSortField())
        param.addProperty("sortType", mView?.getSortType())

        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.c.shopuser.listShopUsers").onMainThread().cancelRequestOnStop(mView as LifecycleOwner?)
            .addNonNullableData("query", param)
            .propose(object :
                BaseRequest.ResponseCallback<BaseResponse<List<Distributor>>>() {
                override fun onSuccess(response: BaseResponse<List<Distributor>>?, success: Boolean) {
                    mView?.hideLoading()
                    if(success){
                        // Only page 1 updates the total, and isFirst is true only for page 1;
                        // later pages keep the stored total.
                        if(mView?.getPageNo() == 1){
                            response?.totalPage?.let { total ->
                                mTotalPage = total
                            }
                        }
                        mView?.updateDistributionList(response?.data, mView?.getPageNo() == 1)
                    }
                }

                // A transport failure only shows a toast; the view receives no list update.
                override fun onFailure(e: Throwable?) {
                    mView?.hideLoading()
                    ToastUtils.showInCenter(e?.message)
                }
            })
    }

    override fun getTotalPage(): Int {
        return mTotalPage
    }

    /**
     * Sends name, type, percent and password. On any response the view gets addDistributorResult,
     * with the server message shown first when success is false. A transport failure only shows a
     * toast and skips the result callback.
     */
    override fun addDistributor(distributor: Distributor) {
        val param = JsonObject()
        param.addProperty("userRealName", distributor.userRealName)
        param.addProperty("subUserType", distributor.subUserType)
        param.addProperty("distributionPercent", distributor.distributionPercent)
        param.addProperty("userPass", distributor.userPass)

        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.c.shopuser.addShopUser").onMainThread().cancelRequestOnStop(mView as LifecycleOwner?)
            .addNonNullableData("query", param)
            .propose(object :
                BaseRequest.ResponseCallback<BaseResponse<Any>>() {
                override fun onSuccess(response: BaseResponse<Any>?, success: Boolean) {
                    mView?.hideLoading()
                    if(!success){
                        ToastUtils.showInCenter(response?.message)
                    }
                    mView?.addDistributorResult(distributor, success)
                }

                override fun onFailure(e: Throwable?) {
                    mView?.hideLoading()
                    ToastUtils.showInCenter(e?.message)
                }
            })
    }

    override fun updateDistributor(distributor: Distributor) {
        val param = JsonObject()
        param.addProperty("userRealName", distributor.userRealName)
        param.addProperty("subUserType", distributor.subUserType)
        param.addProperty("distributionPercent", distributor.distributionPercent)
        param.addProperty("userPass", distributor.userPass)
        // The update also sends userId and shopId to identify the record. userPass may be empty
        // here, because the edit form allows a blank password.
        param.addProperty("userId", distributor.userId)
        param.addProperty("shopId", distributor.shopId)

        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.c.shopuser.updateShopUser").onMainThread().cancelRequestOnStop(mView as LifecycleOwner?)
            .addNonNullableData("query", param)
            .propose(object :
                BaseRequest.ResponseCallback<BaseResponse<Any>>() {
                override fun onSuccess(response: BaseResponse<Any>?, success: Boolean) {
                    mView?.hideLoading()
                    if(!success){
                        ToastUtils.showInCenter(response?.message)
                    }
                    mView?.updateDistributorResult(distributor, success)
                }

                override fun onFailure(e: Throwable?) {
                    mView?.hideLoading()
                    ToastUtils.showInCenter(e?.message)
                }
            })
    }
}
