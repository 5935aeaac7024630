/*
 * Drives the top-up screen by turning view actions into remote calls and handing the results back
 * to the view. The constructor registers itself on the view. After that, each method builds one
 * request through ZalrerioRequestHelper with a fixed API name and asks for callbacks on the main
 * thread. Results reach the user through view methods or toasts. The number lookup and order
 * submission pass the view to cancelRequestOnStop, while the detail request instead checks the
 * view's validity before touching the UI. Coupon claiming goes through the ICouponService returned
 * by Nav. start and destroy are empty, and the presenter keeps no state between calls.
 */
package cn.zalrerio.mall.topup

import androidx.lifecycle.LifecycleOwner

import cn.zalrerio.mall.topup.model.MobileNumberSegmentTO
import cn.zalrerio.mall.topup.model.PlaceOrderForm
import cn.zalrerio.mall.topup.model.PlaceOrderFormResult
import cn.zalrerio.mall.topup.model.TopUpData

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zalrerio.model.coupon.CouponReceiveResult
import com.zalrerio.nav.Nav
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.service.ICouponService
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.util.ToastUtils

class TopUpPresenter(val view: TopUpContract.View?) : TopUpContract.Presenter {
    companion object {
        /**
         * These values are sent unchanged as rechargeType in the detail request.
         */
        const val TYPE_MOBILE = 1
        const val TYPE_OIL = 2

        //手机号归属地api
        const val API_GET_MOBILE_INFO = "1.0.0/zalrerio.base.alita.mix.web.MobNumSegmentWebApi.getInfo"

        //话费、油费详情api
        const val API_GET_SKU_INFO = "1.0.1/zalrerio.mall.recharge.item.detail"

        //话费、油费提交api
        const val API_SUBMIT = "1.0.0/zalrerio.buy.order.save"
    }

    init {
        // Registration happens at construction, so the view can call back right away. With a null
        // view, every view call in this class is skipped through safe calls.
        view?.setPresenter(this)
    }

    override fun start() {

    }

    override fun destroy() {
    }

    override fun getMobileInfo(mobile: String?) {
        // A null number is still passed through addNullableData. Each reply leads to exactly one
        // of showMobileAttribution or showSearchMobileAttributionFailed.
        ZalrerioRequestHelper.createHopRequest()
            .api(API_GET_MOBILE_INFO)
            .onMainThread()
            .cancelRequestOnStop(view as LifecycleOwner?)
            .addNullableData("number", mobile)
            .propose(object :
                BaseRequest.ResponseCallback<BaseResponse<MobileNumberSegmentTO?>>() {
                override fun onFailure(throwable: Throwable) {
                    view?.showSearchMobileAttributionFailed()
                }

                override fun onSuccess(
                    mobileNumberSegmentTORespon: BaseResponse<MobileNumberSegmentTO?>?,
                    fromCache: Boolean
                ) {
                    // A successful reply without data is treated the same as a network failure.
                    if (mobileNumberSegmentTORespon?.data != null) {
                        view?.showMobileAttribution(mobileNumberSegmentTORespon.data)
                    } else {
                        view?.showSearchMobileAttributionFailed()
                    }
                }
            })
    }


    /**
     * 获取到充值的面额等信息
     * [type] TYPE_MOBILE =1 手机 /TYPE_OIL=2 油卡
     * [rechargeNumber] 用户输入的手机号码
     * [rechargeCode] 油卡/气卡时传入的卡号
     * [provinceId]  省份ID
     * [cityId]      城市ID
     * [areaId]      地区ID
     * [couponUseType]        优惠券使用方式
     * [couponId]             优惠券编号
     * [couponAmount]         优惠券优惠金额
     * [couponOwnerId]        优惠券领取编号
     * [receiveType]          领取渠道
     * [checkedValue]         选中面额
     * [featureValueId]       价格的编号
     */
    override fun getTopUpSkuInfo(
        type: Int,
        rechargeNumber: String?,
        rechargeCode: String?,
        provinceId: String?,
        cityId: String?,
        areaId: String?,
        couponUseType: String?,
        couponId: String?,
        couponAmount: String?,
        couponOwnerId: String?,
        receiveType: String?,
        checkedValue: String?,
        featureValueId: String?
    ) {

        // Loading is shown before the request. Both reply paths below hide it again, but only
        // while the view is still valid.
        view?.showLoading(false)
        ZalrerioRequestHelper.createHopRequest().api(API_GET_SKU_INFO)
            .onMainThread()
            .addNullableData("rechargeType", type)
            .addNullableData("rechargeNumber", rechargeNumber)
            .addNullableData("rechargeCode", rechargeCode)
            .addNullableData("provinceId", provinceId)
            .addNullableData("cityId", cityId)
            .addNullableData("areaId", areaId)
            .addNullableData("couponUseType", couponUseType)
            .addNullableData("couponId", couponId)
            .addNullableData("couponAmount", couponAmount)
            .addNullableData("couponOwnerId", couponOwnerId)
            .addNullableData("receiveType", receiveType)
            .addNullableData("checkedValue", checkedValue)
            .addNullableData("featureValueId", featureValueId)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<TopUpData?>>() {
                override fun onSuccess(response: BaseResponse<TopUpData?>?, fromCache: Boolean) {
                    // This request is not tied to the view's lifecycle, so validity is checked
                    // here instead. The data may be null and is passed on as is.
                    if (view?.isValid == true) {
                        view?.hideLoading()
                        view?.showTopUpSkuInfo(response?.data)
                    }
                }

                override fun onFailure(throwable: Throwable) {
                    if (view?.isValid == true) {
                        view?.hideLoading()
                        // A null or empty message only hides the loading, with no toast.
                        if (!throwable.message.isNullOrEmpty()) {
                            ToastUtils.showInCenter(throwable.message)
                        }
                    }
                }
            })
    }

    override fun submit(form: PlaceOrderForm?) {
        // The form becomes a JsonObject by serializing it with Gson and parsing the text back. A
        // null form serializes to JSON null, and asJsonObject on that throws. The exception is
        // caught, data stays null, and the request is still proposed with it.
        var data: JsonObject? = null
        try {
            val dataElement = JsonParser.parseString(Gson().toJson(form))
            if (dataElement != null) {
                data = dataElement.asJsonObject
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ZalrerioRequestHelper.createHopRequest().api(API_SUBMIT)
            .onMainThread()
            .cancelRequestOnStop(view as LifecycleOwner?)
            .data(data)
            .propose(object :
                BaseRequest.ResponseCallback<BaseResponse<PlaceOrderFormResult?>>() {
                // On failure only a toast is shown, and the view gets no callback.
                override fun onFailure(throwable: Throwable) {
                    if (!throwable.message.isNullOrEmpty()) {
                        ToastUtils.showInCenter(throwable.message)
                    }
                }

                override fun onSuccess(
                    placeOrderFormResultBaseRespon: BaseResponse<PlaceOrderFormResult?>?,
                    fromCache: Boolean
                ) {
                    // The result may be null, and submitResult receives it unchanged.
                    view?.submitResult(placeOrderFormResultBaseRespon?.data)
                }
            })
    }

    override fun autoTakeCoupon(couponIdStr: String?, withNextStep: Boolean) {
        // The call runs only when couponIdStr parses as a Long. Null or non-numeric input, such as
        // "abc", makes no call and triggers no view callback.
        couponIdStr?.toLongOrNull()?.let { couponId ->
            Nav.getService(ICouponService::class.java)?.takeCoupon(7, couponId,
                object : ReqCallback<CouponReceiveResult>() {
                    override fun onFailed(code: Int, msg: String?) {
                        ToastUtils.showShortToast(msg)
                        // The service's message is shown before the view is told, even when that
                        // message is null.
                        view?.autoTakeCouponFailed()
                    }

                    override fun onSuccess(httpRes: HttpRes<CouponReceiveResult>?) {
                        // withNextStep is passed back untouched so the view can decide whether to
                        // continue. The owner id is null when the reply has no data.
                        view?.couponOwnerIdReceived(httpRes?.data?.couponOwnerId, withNextStep)
                    }
                })
        }

    }
}
