package com.yt.mall.service

import android.app.Activity
import android.view.ViewGroup

import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.coupon.CouponReceiveResult
import com.zalrerio.model.coupon.component.data.CouponInfoVO
import com.yt.kit_rxhttp.http.req.ReqCallback

interface ICouponService {

    /**
     * couponPageKey and viewType are plain Ints, and the returned holder is always bound to
     * CouponInfoVO.
     */
    fun produceCouponViewHolder(couponPageKey: Int, parent: ViewGroup, viewType: Int):
            BaseViewHolder<CouponInfoVO>


    /**
     * The two types are 0 and 1; any added type needs a value distinct from both.
     */
    companion object {
        const val TYPE_CHOOSE_AND_USE_COUPON = 0 //选择可使用优惠券
        const val TYPE_NO_USE_COUPON = 1 //不使用优惠券
    }

    /**
     * 领取优惠券
     * @param sourceFrom 领取优惠券的来源
     * @param couponId 优惠券id
     * @param callback 领取优惠券返回结果
     */
    fun takeCoupon(sourceFrom: Int, couponId: Long, callback: ReqCallback<CouponReceiveResult>)


    /**
     * 下单页选择优惠券
     * @param reqData 优惠券请求参数
     * @param callback 用户选择的使用优惠券以及使用数量的结果回调
     */
    fun placeOrderSelectCoupon(activity: Activity, reqData: String?, callback: (Long, String?, Int) -> Unit)
}
