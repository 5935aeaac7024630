/*
 * Loads the coupons for a recharge item, received and takeable ones in a single list, and decides
 * which entry starts selected before display. The chooser type and the preset coupon id come from
 * the view's intent getters. A do-not-use entry is appended after the coupons.
 */
package cn.zalrerio.coupon.component.presenter

import cn.zalrerio.coupon.component.contract.RechargeCouponContract
import cn.zalrerio.coupon.model.NonUseCouponVO
import com.zalrerio.model.coupon.component.data.CouponInfoVO
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes

class RechargeCouponPresenter(private val mView:RechargeCouponContract.View) : RechargeCouponContract.Presenter {

    override fun start() {
    }

    override fun destroy() {
    }

    override fun loadRechargeCouponList(itemId: Long, itemAmount: String) {
        mView.showLoading(true)
        HopReq.createReq()
                .api("1.0.1/zalrerio.smc.business.coupon.queryReceivedAndCanTakeACList.app")
                .addNonNullParam("itemId", itemId)
                .addNonNullParam("itemAmount", itemAmount)
                                .start(object : ReqCallback<List<CouponInfoVO>>() {
                    override fun onSuccess(httpRes: HttpRes<List<CouponInfoVO>>?) {
                        var couponList = httpRes?.data
                        // Null or empty data shows the empty state, and no do-not-use entry is
                        // offered.
                        if (couponList.isNullOrEmpty()) {
                            mView.showEmpty()
                        } else {
                            var sortCouponList = ArrayList<CouponInfoVO>()

                            // 当前选中券类型
                            val currentChooseType = mView.getIntentChooseType()
                            // 不使用优惠券是否默认选中
                            val nonUseCouponDefaultSelected = ("1" == currentChooseType)
                            val nonUseCouponVO = NonUseCouponVO()
                            nonUseCouponVO.selected = nonUseCouponDefaultSelected

                            val defaultSelectCouponId = mView.getIntentSelectCouponId()

                            var hasSelectCoupon = false
                            // Otherwise the coupon whose couponId equals the intent id is
                            // selected. If nothing matches, or the id is 0, the first coupon is
                            // selected instead. For example, ids [5, 7] with intent id 9 select
                            // coupon 5.
                            if (!nonUseCouponDefaultSelected && defaultSelectCouponId != 0L) {
                                for (coupon in couponList) {
                                    if (coupon.couponId == defaultSelectCouponId) {
                                        coupon.selected = true
                                        hasSelectCoupon = true
                                    }
                                }
                            }
                            if (!hasSelectCoupon && !nonUseCouponDefaultSelected) {
                                // Index 0 exists because the empty case was handled above.
                                couponList[0].selected = true
                            }

                            // The server's order is kept, and the do-not-use entry is always last.
                            sortCouponList.addAll(couponList)
                            sortCouponList.add(nonUseCouponVO)
                            mView.displayCouponList(sortCouponList)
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
