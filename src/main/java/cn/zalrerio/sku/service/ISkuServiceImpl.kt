package cn.zalrerio.sku.service

import androidx.fragment.app.FragmentActivity
import cn.zalrerio.sku.SkuFragment
import cn.zalrerio.sku.SkuJsonDeserializer
import cn.zalrerio.vm.base.LoadingLayer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.zalrerio.ktx.box
import com.zalrerio.ktx.toJson
import com.zalrerio.model.detail.sku.Sku
import com.zalrerio.model.detail.sku.SkuAddCartBody
import com.zalrerio.model.detail.sku.SkuAddCartReqData
import com.zalrerio.model.detail.sku.SkuFeatureDetail
import com.zalrerio.model.detail.sku.SkuReqData
import com.zalrerio.model.detail.sku.SkuRespData
import com.zalrerio.model.detail.sku.singleSku
import com.zalrerio.nav.Nav
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.mall.service.ICartService
import com.yt.mall.service.ISkuService
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.utils.JsonUtil

/**
 * Implements the SKU service with three operations: fetching SKU selection data, opening the SKU
 * picker fragment, and a quick add-to-cart flow that uses the other two.
 */
class ISkuServiceImpl : ISkuService {
    override fun refresh(
        reqData: JsonObject?,
        callback: (data: SkuRespData?, success: Boolean, msg: String?) -> Unit
    ) {
        // The response is delivered on the main thread, so callbacks may touch UI directly.
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.detail.item.skuSelect")
            .onMainThread()
            .data(reqData)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<JsonElement?>>() {
                override fun onSuccess(
                    resp: BaseResponse<JsonElement?>?,
                    cacheChange: Boolean
                ) {

                    // The raw JSON payload is handed to SkuJsonDeserializer as a string; a missing
                    // body gives a null string to parse.
                    val data = SkuJsonDeserializer().parse(resp?.data?.toString(), true)
                    val msg = resp?.message ?: "获取数据错误"
                    // success is reported as true whenever the request completes, even if data
                    // came back null; callers must check data themselves.
                    callback(data, true, msg)
                }

                override fun onFailure(throwable: Throwable?) {
                    // A fixed fallback text is used when the throwable or its message is null.
                    val msg = throwable?.message ?: "网络开小差了~"
                    callback(null, false, msg)
                }
            })
    }

    override fun show(
        activity: FragmentActivity,
        skuRespData: SkuRespData?,
        itemId: String,
        storeId: String?,
        action: Sku.Action,
        from: Sku.From,
        bridge: ISkuService.Bridge?
    ) {
        // Arguments travel to the fragment through the route builder; storeId may be null.
        val skuFragment = Nav.from(activity)
            .withObject("skuRespData", skuRespData)
            .withObject("action", action)
            .withObject("from", from)
            .withString("itemId", itemId)
            .withString("storeId", storeId)
            .getFragment("/fragment/sku")
        if (skuFragment != null) {
            (skuFragment as? SkuFragment)?.let {
                // The bridge is attached only when the route yields a SkuFragment; other fragment
                // types are shown without it.
                it.bridge = bridge
            }
            val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
            // The picker replaces whatever sits in the activity's root content view, tagged by its
            // simple class name.
            fragmentTransaction.replace(
                android.R.id.content,
                skuFragment,
                skuFragment.javaClass.getSimpleName()
            )
            // Committing with state loss lets this run after the activity has saved its state, but
            // the transaction may then be lost on restore.
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    override fun addCart(
        activity: FragmentActivity,
        itemId: String,
        storeId: String?,
        from: Sku.From,
        bridge: ISkuService.Bridge?
    ) {
        val loadingLayer = activity as? LoadingLayer
        val reqData = SkuReqData()
        reqData.detailBizType = from.bizType
        reqData.itemId = itemId
        reqData.storeId = storeId
        // The loading indicator shown here is hidden in both branches of the refresh callback, at
        // 126 and 149.
        loadingLayer?.showLoading(false)
        // The request bean is serialized to a JSON string and parsed back as a JsonObject; if the
        // result is not a JsonObject, refresh receives null.
        val dataJsonObject = reqData.toJson()?.let {
            JsonUtil.jsonToBean<Any>(it, object : TypeToken<JsonObject>() {}.type)
        } as? JsonObject
        refresh(dataJsonObject) { data, success, message ->
            val cartService = Nav.getService(ICartService::class.java)
            val singleSku = data.singleSku()
            // Direct add-to-cart is attempted only for a single-SKU item when a cart service is
            // registered; otherwise the picker opens so the user can choose.
            if (singleSku && cartService != null) {
                // 单一sku加购
                val req = SkuAddCartReqData()
                req.itemId = data?.baseInfo?.itemId

                // The logistic type comes from the first feature with featureType "5". Among its
                // values that are SkuFeatureDetail, the first with detailStatus 1 supplies the
                // value. Any missing step leaves it null.
                req.logisticType = data?.feature
                    ?.find { feature -> feature?.featureType == "5" }
                    ?.let { feature ->
                        (feature.values as? List<*>)?.filterIsInstance<SkuFeatureDetail>()
                    }
                    ?.find { detail -> detail.detailStatus == 1 }
                    ?.value
                req.activeId = data?.activity?.activeId
                req.cartScene = from.cartScene
                req.supplyId = data?.store?.supplierId
                // A single-SKU add always sends exactly one body with a count of 1.
                req.skuList = arrayListOf<SkuAddCartBody>().apply {
                    SkuAddCartBody().let { body ->
                        body.skuOuterBizId = data?.baseInfo?.skuOutBizId
                        body.itemCount = 1
                        add(body)
                    }
                }
                cartService.addCart(req) { addCartResp ->
                    loadingLayer?.hideLoading()
                    // The picker opens as a fallback only when neither success nor cannotAdd holds
                    // in the cart response.
                    if (!(addCartResp?.success.box() || addCartResp?.cannotAdd.box())) {
                        show(
                            activity,
                            data,
                            itemId,
                            storeId,
                            Sku.Action.ADD_TO_CART,
                            from,
                            bridge
                        )
                    }
                    // The bridge is notified after every cart response, whether or not the add
                    // succeeded, with singleSku marked true.
                    bridge?.onSkuClosed(
                        ISkuService.Result().also {
                            it.sku = data
                            it.action = Sku.Action.ADD_TO_CART
                            it.addCartReq = req
                            it.addCartResp = addCartResp
                            it.singleSku = true
                        }
                    )
                }
            } else {
                loadingLayer?.hideLoading()
                show(activity, data, itemId, storeId, Sku.Action.ADD_TO_CART, from, bridge)
            }
        }
    }
}
