/*
 * Fetches the coupons a customer can still take and the ones already received, and merges them
 * into one flat list for the view. loadCouponList builds the request from item ids, store id and
 * request source. Its success callback puts a header entry before each non-empty group, stamps
 * every coupon with the request source, and passes the ids of biz type 22 coupons to the view on
 * their own. The view sees showLoading first, then showEmpty, renderCouponList or showError, and
 * hideLoading last.
 */
package cn.zalrerio.coupon.component.presenter

import cn.zalrerio.coupon.component.contract.CommonCouponContract
import cn.zalrerio.coupon.model.CommonCouponGroup
import cn.zalrerio.coupon.model.CouponBasicHeaderVO
import com.zalrerio.model.coupon.component.data.CouponInfoVO
import com.google.gson.JsonArray
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes

class CommonCouponPresenter(private val mView: CommonCouponContract.View) : CommonCouponContract.Presenter {

    override fun start() {

    }

    override fun destroy() {

    }

    override fun loadCouponList(itemIdList: List<Long>, storeId: Long, requestSource: Int) {
        mView.showLoading(true)

        // The ids go into a Gson JsonArray so they are sent as one array parameter; an empty list
        // leaves the parameter out entirely.
        val jsonItemIdList = JsonArray()
        for (itemId in itemIdList) {
            jsonItemIdList.add(itemId)
        }
        val reqBuilder = HopReq.createReq()
                .api("1.0.0/zalrerio.smc.business.coupon.queryCanTakeAndReceivedCouponList.app")
                .addNonNullParam("requestSource", requestSource)
        if (jsonItemIdList.size() > 0) {
            reqBuilder.addNonNullParam("itemIdList", jsonItemIdList)
        }
        // A zero or negative storeId means no store filter, so the parameter is not sent.
        if (storeId > 0) {
            reqBuilder.addNonNullParam("storeId", storeId)
        }
        reqBuilder.start(object : ReqCallback<CommonCouponGroup>() {
            override fun onSuccess(httpRes: HttpRes<CommonCouponGroup>?) {
                val couponList = ArrayList<CouponInfoVO>()
                val couponGroup = httpRes?.data
                if (couponGroup != null) {
                    // 可用券列表
                    if (!couponGroup.couponZoneTOList.isNullOrEmpty()) {
                        // A header entry leads each group, so two takeable and one received coupon
                        // give five entries: header, two coupons, header, one coupon.
                        couponList.add(CouponBasicHeaderVO.availableCoupon())

                        var kouDianCouponIdList = ArrayList<Long>()
                        // The biz type 22 id list reaches the view only when the takeable group is
                        // non-empty; otherwise fillMarketCouponIdList is not called at all.
                        for (coupon in couponGroup.couponZoneTOList) {
                            // 扣点券
                            if (coupon.couponBizType == 22) {
                                kouDianCouponIdList.add(coupon.couponId)
                            }
                            // Each coupon carries the same requestSource value that was sent in
                            // the request.
                            coupon.requestSource = requestSource
                            couponList.add(coupon)
                        }
                        // 设置扣点券列表
                        mView.fillMarketCouponIdList(kouDianCouponIdList)
                    }
                    // 已领取券列表
                    if (!couponGroup.couponOwnerZoneTOList.isNullOrEmpty()) {
                        couponList.add(CouponBasicHeaderVO.receivedCoupon())
                        for (coupon in couponGroup.couponOwnerZoneTOList) {
                            coupon.requestSource = requestSource
                            couponList.add(coupon)
                        }
                    }
                }

                // The list is empty only when data is null or both groups are empty, because
                // headers are added only together with coupons.
                if (couponList.isEmpty()) {
                    mView.showEmpty()
                } else {
                    mView.renderCouponList(couponList)
                }

                mView.hideLoading()
            }

            override fun onFailed(code: Int, msg: String?) {
                mView.hideLoading()
                mView.showError(msg)

            }
        })
    }
}
