/*
 * Loads the usable and unusable coupons for an order being placed. loadOrderCouponList copies
 * every non-null field of a caller-built JsonObject into request parameters. On success,
 * preProcessData marks the coupons as owned, preselects the view's default coupon and appends a
 * do-not-use entry to the usable list. The group is then displayed.
 */
package cn.zalrerio.coupon.component.presenter

import cn.zalrerio.coupon.component.contract.OrderCouponContract
import cn.zalrerio.coupon.model.NonUseCouponVO
import cn.zalrerio.coupon.model.OrderCouponGroup
import com.zalrerio.model.coupon.component.data.CouponInfoVO
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes

class OrderCouponPresenter(private val mView: OrderCouponContract.View) : OrderCouponContract.Presenter {

    override fun start() {
    }

    override fun destroy() {
    }

    override fun loadOrderCouponList(param: JsonObject) {
        mView.showLoading(true)

        val builder = HopReq.createReq()
            .api("1.0.0/zalrerio.buy.coupon.placeOrderCouponList")
        // JSON nulls are dropped, and each primitive is unwrapped to Boolean, BigDecimal or
        // String. BigDecimal keeps a number such as 12.50 exact instead of turning it into a
        // double. Nested objects and arrays are passed through unchanged.
        val entrySet = param.entrySet()
        for (entry in entrySet) {
            var value = entry.value
            //过滤为空的参数
            if (value.isJsonNull) {
                continue
            }
            if (value is JsonPrimitive) {
                if (value.isBoolean) {
                    builder.addNonNullParam(entry.key, value.asBoolean)
                } else if (value.isNumber) {
                    builder.addNonNullParam(entry.key, value.asBigDecimal)
                } else if (value.isString) {
                    builder.addNonNullParam(entry.key, value.asString)
                }
            } else if (value is JsonObject) {
                builder.addNonNullParam(entry.key, value)
            } else if (value is JsonArray) {
                builder.addNonNullParam(entry.key, value)
            }
        }
        builder.start(object : ReqCallback<OrderCouponGroup>() {
            override fun onSuccess(httpRes: HttpRes<OrderCouponGroup>?) {
                val couponGroup = httpRes?.data
                if (couponGroup == null) {
                    mView.showEmpty()
                } else {
                    // Null data leads to showEmpty; otherwise the same group object is changed in
                    // place and then displayed.
                    mView.displayCouponList(preProcessData(couponGroup))
                }
                mView.hideLoading()
            }

            override fun onFailed(code: Int, msg: String?) {
                mView.showError(msg)
                mView.hideLoading()
            }
        })
    }

    /**
     * 对数据做预处理
     */
    private fun preProcessData(couponGroup: OrderCouponGroup): OrderCouponGroup {
        // The default is matched against couponOwnerId, not couponId. Every coupon that matches is
        // selected, so duplicates would all be marked.
        val defaultSelectCouponId = mView.getDefaultSelectCouponId()
        val usableList = couponGroup.usableCouponList
        var haveDefaultSelection = false
        val sortUsableList = ArrayList<CouponInfoVO>()
        if (!usableList.isNullOrEmpty()) {
            for (coupon in usableList) {
                //标记为可使用的已有券
                coupon.orderOwnedCoupon = true
                if (coupon.couponOwnerId == defaultSelectCouponId) {
                    coupon.selected = true
                    haveDefaultSelection = true
                }
                sortUsableList.add(coupon)
            }
        }
        //增加“不使用优惠券”坑位
        val nonUseCoupon = NonUseCouponVO()
        // 如果可用券列表中有默认选中的优惠券, 则不选择此项
        nonUseCoupon.selected = !haveDefaultSelection
        // The do-not-use entry always goes last, even when the usable list is null or empty, so
        // the displayed usable list has at least one entry. It starts selected only when no coupon
        // matched the default id.
        sortUsableList.add(nonUseCoupon)
        // Replaces the server's usable list with the rebuilt one.
        couponGroup.usableCouponList = sortUsableList

        //标记为不可使用的已有券
        val unusableList = couponGroup.unusableCouponList
        if (!unusableList.isNullOrEmpty()) {
            for (coupon in unusableList) {
                coupon.orderOwnedCoupon = true
                // Unusable coupons are still marked as owned but flagged not available, and none
                // of them can be preselected.
                coupon.orderOwnedAvailableCoupon = false
            }
        }
        return couponGroup
    }
}
