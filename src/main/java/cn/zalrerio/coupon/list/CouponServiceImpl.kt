/*
 * Sends coupon requests and wires the order-time coupon picker for callers of ICouponService.
 * takeCoupon posts the request source and coupon id to the receive-coupon API and hands the result
 * to the caller's callback. placeOrderSelectCoupon parses the JSON parameter string into a
 * JsonObject and builds an OrderSelectCouponMenu from it. It forwards the menu's selection events
 * to the caller's lambda and shows the menu as a dialog. produceCouponViewHolder picks list view
 * holders through CouponFactory.
 */
package cn.zalrerio.coupon.list

import android.app.Activity
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import cn.zalrerio.coupon.component.order.OrderSelectCouponMenu
import cn.zalrerio.coupon.component.template.CouponFactory

import com.google.gson.JsonObject
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.ktx.showDialogFragment
import com.zalrerio.model.coupon.CouponReceiveResult
import com.zalrerio.model.coupon.component.data.CouponInfoVO
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.mall.service.ICouponService
import com.yt.util.Logs
import com.yt.util.ToastUtils
import com.yt.utils.JsonUtil

class CouponServiceImpl : ICouponService{
    override fun takeCoupon(
        sourceFrom: Int,
        couponId: Long,
        callback: ReqCallback<CouponReceiveResult>
    ) {
        HopReq.createReq().api(CouponRequest.TAKE_COUPON_API)
            .addNonNullParam("requestSource",sourceFrom)
            .addNonNullParam("couponId",couponId)
            .start(callback)
    }

    override fun placeOrderSelectCoupon(activity: Activity, params: String?,callback: (Long,String?,Int)->Unit) {
        // Style sheets load before the parameters are parsed, so this runs even when parsing fails
        // below.
        CouponRequest.loadCouponStyleSheets()
        // A parse exception is logged and becomes null, so it ends in the same toast as a null
        // result.
        val queryData: JsonObject? = try {
            JsonUtil.jsonToBean(params, JsonObject::class.java)
        } catch (e: Exception) {
            Logs.e(e.toString())
            null
        }
        // On bad input the user gets a toast, no menu is built, and the callback is never invoked.
        if (queryData == null) {
            ToastUtils.showShortToast("参数异常")
            return
        }

        val selectCouponMenu = OrderSelectCouponMenu(queryData)
        selectCouponMenu.addCouponSelectChangeListener(object :
            OrderSelectCouponMenu.CouponSelectChangeListener {
            override fun onCouponSelected(couponId: Long, amount: String, usableCount: Int) {
                callback.invoke(couponId,amount,usableCount)
            }

            // no coupon chosen: report id 0 and amount "0"
            override fun onUnUseCouponSelected(usableCount: Int) {
                callback.invoke(0,"0",usableCount)
            }
        })

        // For an activity that is not an AppCompatActivity, nothing is shown and the callback
        // never fires.
        val appCompatActivity = activity as? AppCompatActivity
        if (appCompatActivity != null){
            appCompatActivity.showDialogFragment(selectCouponMenu)
        }
    }

    override fun produceCouponViewHolder(
        templateKey: Int,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<CouponInfoVO> {
        // viewType is ignored, and templateKey alone selects the holder.
        return CouponFactory.getLayoutViewHolder(parent, templateKey)
    }
}
