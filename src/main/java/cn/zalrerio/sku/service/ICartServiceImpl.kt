/*
 * Sends the two cart calls, add-to-cart and single-item update, each wrapping the request model as
 * nested JSON under one key. addCart uses the cancellable request builder, shows a success or
 * error toast and then always passes a non-null result to its callback. updateCart uses the
 * helper's request builder and hands the callback either the response data or null.
 */
package cn.zalrerio.sku.service

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.zalrerio.ktx.box
import com.zalrerio.ktx.toJson
import com.zalrerio.model.detail.sku.CartUpdateReqData
import com.zalrerio.model.detail.sku.CartUpdateRespData
import com.zalrerio.model.detail.sku.SkuAddCartReqData
import com.zalrerio.model.detail.sku.SkuAddCartRespData
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.service.ICartService
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.utils.JsonUtil
import com.yt.util.ToastUtils
import cn.zalrerio.sku.R

class ICartServiceImpl : ICartService {


    override fun addCart(reqData: SkuAddCartReqData?, callback: ((SkuAddCartRespData) -> Unit)) {
        HopReq.createCancellableReq(null).api("1.0.0/zalrerio.buy.cart.putItem")
            .jsonReqBody(JsonObject().apply {
                // The model is serialized and parsed back into a JsonElement so it nests as an
                // object rather than as a quoted string; if toJson yields null, the field is added
                // with a null value.
                add("cartItemForm", reqData.toJson()?.run {
                    JsonUtil.jsonToBean<Any>(this, object : TypeToken<JsonElement?>() {}.type)
                            as? JsonElement
                })
            }).start(object : ReqCallback<SkuAddCartRespData>() {
                override fun onSuccess(resp: HttpRes<SkuAddCartRespData>?) {
                    (resp?.data ?: SkuAddCartRespData()).run {
                        // Success is judged only by a non-empty cartIdList, not by the response
                        // code.
                        success = !cartIdList.isNullOrEmpty()
                        // 901: the item cannot be added to the cart
                        cannotAdd = (resp?.code == 901)
                        if (success!!) {
                            ToastUtils.showToastWithImg(
                                R.mipmap.toast_ok,
                                "成功加入购物车"
                            )
                        } else {
                            ToastUtils.showToastWithImg(
                                R.mipmap.toast_error,
                                resp?.message ?: "加入购物车失败"
                            )
                        }
                        callback(this)
                    }
                }

                // On failure the callback still runs, with a fresh object whose only value set
                // here is cannotAdd, taken from the same 901 code.
                override fun onFailed(code: Int, msg: String?) {
                    ToastUtils.showToastWithImg(
                        R.mipmap.toast_error, msg ?: "网络开小差了~"
                    )
                    SkuAddCartRespData().run {
                        cannotAdd = (code == 901)
                        callback(this)
                    }
                }
            })
    }

    override fun updateCart(reqData: CartUpdateReqData?, callback: (CartUpdateRespData?) -> Unit) {
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.buy.cart.updateSingle")
            .onMainThread().data(JsonObject().apply {
                // Same nesting as in addCart, under the update form key.
                add("cartUpdateForm", reqData.toJson()?.run {
                    JsonUtil.jsonToBean<Any>(this, object : TypeToken<JsonElement?>() {}.type)
                            as? JsonElement
                })
            }).propose(object :
                BaseRequest.ResponseCallback<BaseResponse<CartUpdateRespData>>() {
                // The throwable's message, or the default network text, is shown, and the caller
                // gets null.
                override fun onFailure(throwable: Throwable?) {
                    ToastUtils.showShortToast(throwable?.message ?: "网络开小差了~")
                    callback(null)
                }

                override fun onSuccess(
                    resp: BaseResponse<CartUpdateRespData>?,
                    cacheChange: Boolean
                ) {
                    // The data is passed on only when the response's success flag passes the
                    // check; otherwise the caller gets null.
                    callback(if ((resp?.success).box()) resp?.data else null)
                    // Any message in the data is shown after the callback, whatever the success
                    // flag.
                    resp?.data?.message?.run {
                        ToastUtils.showShortToast(this)
                    }
                }

            })
    }
}
