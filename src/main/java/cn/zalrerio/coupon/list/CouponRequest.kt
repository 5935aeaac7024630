/*
 * Sends the coupon network calls through HopReq: refreshing cached style sheets, fetching an
 * owned-coupon count, and claiming a coupon. Every call is asynchronous and reports only through
 * callbacks, and failures of the first two are dropped silently. receiveCoupon shows a loading
 * indicator when given a FragmentActivity and hides it in both callbacks. It then writes the
 * server result onto the passed CouponInfoVO in place, shows a toast, and runs the refresh
 * callback only while the activity is not destroyed.
 */
package cn.zalrerio.coupon.list

import android.app.Activity

import androidx.fragment.app.FragmentActivity

import cn.zalrerio.coupon.R
import cn.zalrerio.ui.mall.widget.loading.hideLoadingKtx
import cn.zalrerio.ui.mall.widget.loading.showLoadingKtx

import com.zalrerio.model.coupon.CouponReceiveResult
import com.zalrerio.model.coupon.component.data.CouponInfoVO
import com.zalrerio.model.coupon.component.stylesheet.CouponStyleSheetVO
import com.zalrerio.model.coupon.component.stylesheet.StyleSheetCachedPool
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.util.ToastUtils

class CouponRequest {
    companion object {


        @JvmStatic
        val TAKE_COUPON_API = "1.0.1/zalrerio.smc.business.coupon.receiveMultyCoupon.app"

        @JvmStatic
        val QUERY_PLATFORM_COUPON_API = "1.0.1/zalrerio.smc.business.coupon.queryItemsCouponListV2.app"

        @JvmStatic
        val QUERY_STORE_COUPON_API = "1.0.0/zalrerio.smc.business.coupon.queryStoreCouponListV2.app"

        /**
         * 加载优惠券样式表
         */
        fun loadCouponStyleSheets() {

            // The request goes out only when the pool asks for a refresh; otherwise the method
            // returns without any network call.
            if (!StyleSheetCachedPool.shouldUpdate()) {
                return
            }

            val api = "1.0.0/zalrerio.smc.business.couponstyle.queryBaseCouponStyleData.app"
            HopReq.createReq().api(api)
                .start(object : ReqCallback<Map<String, CouponStyleSheetVO>>() {
                    override fun onSuccess(httpRes: HttpRes<Map<String, CouponStyleSheetVO>>?) {
                        httpRes?.data?.let {
                            // The response data is taken as a map from style id to style
                            // sheet. Null data leaves the cache untouched.
                            val stylesheets = it
                            StyleSheetCachedPool.cacheStyleSheets(stylesheets)
                        }
                    }

                    // On failure the existing cached style sheets stay as they are, and nothing is
                    // reported to the caller.
                    override fun onFailed(code: Int, msg: String?) {
                    }
                })
        }

        /**
         * 查询不同状态优惠券总数
         */
        fun queryCouponTotalCount(useType: Int, notifyFunc: (Int) -> Unit) {

            // The count arrives as the response data, and notifyFunc runs only when that data is
            // non-null, so the caller hears nothing on failure or empty data.
            val api = "1.0.0/zalrerio.smc.business.coupon.queryCouponOwnerCount.app"
            HopReq.createReq().api(api)
                .addNonNullParam("useType", useType)
                .start(object : ReqCallback<Int>() {
                    override fun onSuccess(httpRes: HttpRes<Int>?) {
                        httpRes?.data?.let {
                            notifyFunc.invoke(it)
                        }

                    }

                    override fun onFailed(code: Int, msg: String?) {
                    }
                })

        }

        /**
         * 领取优惠券
         */
        fun receiveCoupon(
            sourceFrom: Int,
            coupon: CouponInfoVO,
            loadingContext: Activity?,
            refreshFun: () -> Unit

        ) {

            (loadingContext as? FragmentActivity)?.showLoadingKtx(false)

            // Callers that pass a null or non-FragmentActivity context get no loading indicator,
            // and the hide calls below then do nothing.
            HopReq.createReq().api(TAKE_COUPON_API)
                .addNonNullParam("requestSource", sourceFrom)
                .addNonNullParam("couponId", coupon.couponId)
                .start(object : ReqCallback<CouponReceiveResult>() {
                    override fun onFailed(code: Int, msg: String?) {
                        (loadingContext as? FragmentActivity)?.hideLoadingKtx()
                        // The server message is shown when present and the default text otherwise;
                        // the coupon object is left unchanged.
                        ToastUtils.showInCenter(msg ?: "优惠券领取失败")
                    }

                    override fun onSuccess(httpRes: HttpRes<CouponReceiveResult>?) {
                        (loadingContext as? FragmentActivity)?.hideLoadingKtx()
                        val data = httpRes?.data
                        if (data != null) {
                            // The coupon is updated in place, so any list already holding this
                            // object sees the new status after refreshFun redraws it.
                            coupon.canReceiveGroup = true
                            coupon.couponReceiveStatus = data.status
                            coupon.start = data.isStart
                            coupon.linkUrl = data.linkUrl
                            coupon.couponOwnerId = data.couponOwnerId
                            coupon.willExpireSoon = data.isWillExpireSoon
                            // The content fields are copied only when both the response and the
                            // existing coupon carry content info.
                            data.couponContentInfo?.let {
                                coupon.couponContentInfo?.effectiveDate = it.effectiveDate
                                coupon.couponContentInfo?.quantityStr = it.quantityStr
                            }

                            // For example, receiveCouponCount 3 shows the toast with the count 3
                            // in it, while 1 or 0 shows the plain success toast.
                            if (data.receiveCouponCount > 1) {
                                //批量领取
                                ToastUtils.showToastWithImg(
                                    R.drawable.toast_ok,
                                    "此券可使用${data.receiveCouponCount}次"
                                )
                            } else {
                                ToastUtils.showToastWithImg(
                                    R.drawable.toast_ok, "优惠券已领取成功",
                                )
                            }
                            // refreshFun is skipped when loadingContext is null or already
                            // destroyed, so a caller without an activity never gets the refresh.
                            loadingContext?.let {
                                if (!it.isDestroyed) {
                                    refreshFun.invoke()
                                }
                            }

                        } else {
                            // A success response without data counts as a failure, and the coupon
                            // stays as it was.
                            ToastUtils.showInCenter("优惠券领取失败")
                        }
                    }
                })
        }
    }
}
