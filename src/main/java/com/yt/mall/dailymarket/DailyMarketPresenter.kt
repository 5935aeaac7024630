/*
 * Runs the daily market screen's network calls and keeps a small cache with one slot per type. A
 * quotation config is either replayed from the cache or requested, cached and shown, and then a
 * second request loads the series for its brands. That series response is merged into the cached
 * config's brands in place before showBrandList is called. Cart adds and the pai secret key are
 * separate one-shot requests, each wrapped in the loading indicator.
 */
package com.yt.mall.dailymarket

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.mall.dailymarket.model.BrandBean
import com.yt.mall.dailymarket.model.QuotationConfig
import com.yt.mall.dailymarket.model.Series
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.util.Logs

class DailyMarketPresenter(val mView: DailyMarketContract.View) : DailyMarketContract.Presenter {

    /**
     * These are cache slots for types 1 to 4. Each slot is filled by the first successful response
     * of its type and is then served without a request.
     */
    var milkQuotationConfig: QuotationConfig? = null
    var diapersQuotationConfig: QuotationConfig? = null
    var damaoQuotationConfig: QuotationConfig? = null
    var baokuanQuotationConfig: QuotationConfig? = null //爆款

    /**
     * A cached config for the type returns early. Any other type, including values outside 1..4,
     * always goes to the network.
     */
    override fun getQuotationConfig(type: Int) {
        //先判断缓存
        if (type == 1) {
            if (milkQuotationConfig != null) {
                mView.showQuotationConfig(milkQuotationConfig!!)
                return
            }
        }
        if (type == 2) {
            if (diapersQuotationConfig != null) {
                mView.showQuotationConfig(diapersQuotationConfig!!)
                return
            }
        }
        if (type == 3) {
            if (damaoQuotationConfig != null) {
                mView.showQuotationConfig(damaoQuotationConfig!!)
                return
            }
        }
        if (type == 4) {
            if (baokuanQuotationConfig != null) {
                mView.showQuotationConfig(baokuanQuotationConfig!!)
                return
            }
        }


        mView.showLoading(true)
        ZalrerioRequestHelper
            .createHopRequest()
            .api("1.0.0/zalrerio.mall.quotation.getQuotationConfig")
            .onMainThread()
            .addNonNullableData("type", type)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<QuotationConfig?>?>() {

                override fun onSuccess(
                    response: BaseResponse<QuotationConfig?>?,
                    b: Boolean
                ) {
                    // A view that is no longer valid gets nothing, and the response is not cached
                    // either.
                    if (!mView.isValid) {
                        return
                    }
                    mView.hideLoading()
                    val quotationConfig = response?.data
                    quotationConfig?.let {
                        // The slot is chosen by the type in the response, not the requested type.
                        // A slot that is already filled is kept, so a repeated load shows the
                        // fresh config but leaves the cached instance as it was.
                        if (quotationConfig.type == 1 && milkQuotationConfig == null) {
                            milkQuotationConfig = quotationConfig
                        } else if (quotationConfig.type == 2 && diapersQuotationConfig == null) {
                            diapersQuotationConfig = quotationConfig
                        } else if (quotationConfig.type == 3 && damaoQuotationConfig == null) {
                            damaoQuotationConfig = quotationConfig
                        } else if (quotationConfig.type == 4 && baokuanQuotationConfig == null) {
                            baokuanQuotationConfig = quotationConfig
                        }

                        mView.showQuotationConfig(quotationConfig)

                        val array = JsonArray()
                        it.brandList?.forEach {
                            array.add(it.id.toLong())
                        }
                        array.remove(0)
                        // The !! requires the response to carry a type. The series result is later
                        // merged into the cache slot for that type.
                        querySeriesItemByBrandId(quotationConfig.type!!, array)
                    }
                }

                // On failure this only hides the loading indicator and logs; the view gets no
                // error message.
                override fun onFailure(throwable: Throwable) {
                    if (mView.isValid) {
                        mView.hideLoading()
                    }
                    Logs.d("XXX", throwable.message)
                }
            })
    }


    /**
     * Unlike the other requests, this one does not ask for onMainThread, so the success path moves
     * to the main looper itself before touching the view.
     */
    override fun querySeriesItemByBrandId(type: Int, brandIdList: JsonArray) {
        ZalrerioRequestHelper
            .createHopRequest()
            .api("1.0.0/zalrerio.mall.quotation.querySeriesItemByBrandId")
            .addNonNullableData("brandIdList", brandIdList)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<List<BrandBean?>?>?>() {
                override fun onSuccess(
                    response: BaseResponse<List<BrandBean?>?>?,
                    b: Boolean
                ) {
                    val brandList = response?.data
                    // Series are merged into the cached instance, so later cache hits for this
                    // type also carry them. A type with no cached config gives null, and
                    // showBrandList then receives null.
                    val quotationConfig = when (type) {
                        1 -> milkQuotationConfig
                        2 -> diapersQuotationConfig
                        3 -> damaoQuotationConfig
                        4 -> baokuanQuotationConfig
                        else -> null
                    }

                    makeQuotationConfig(quotationConfig, brandList)
                    val handler = Handler(Looper.getMainLooper())
                    handler.post {
                        // This check runs after the merge, so the cache is updated even when the
                        // view is gone.
                        if (!mView.isValid) {
                            return@post
                        }
                        mView.showBrandList(
                            type,
                            quotationConfig?.brandList
                        )
                    }
                }

                // On failure this only logs, and the brands keep whatever series they already had.
                override fun onFailure(throwable: Throwable) {
                    Logs.d("XXX", throwable.message)
                }
            })
    }

    /**
     * Adds one unit of the item. The body is cartItemForm with the item fields, cartScene set to
     * quotations, and a one-entry skuList holding skuOuterBizId and itemCount 1.
     */
    override fun add2Cart(item: Series.ItemListBean) {
        mView.showLoading(true)
        val jsonObject = JsonObject()
        jsonObject.addProperty("skuOuterBizId", item.skuOuterBizId)
        jsonObject.addProperty("itemCount", 1)
        val skuListArray = JsonArray()
        skuListArray.add(jsonObject)
        val cartItemObject = JsonObject()
        cartItemObject.addProperty("itemId", item.itemId)
        cartItemObject.addProperty("logisticType", item.logisticType)
        cartItemObject.addProperty("activeId", item.activeId)
        cartItemObject.addProperty("cartScene", "quotations")
        cartItemObject.add("skuList", skuListArray)

        var rootObject = JsonObject()
        rootObject.add("cartItemForm", cartItemObject)
        ZalrerioRequestHelper
            .createHopRequest()
            .api("1.0.0/zalrerio.buy.cart.putItem/")
            .onMainThread()
            .data(rootObject)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<Any?>?>() {
                override fun onSuccess(response: BaseResponse<Any?>?, b: Boolean) {
                    if (!mView.isValid) {
                        return
                    }
                    mView.hideLoading()
                    // A success response with null data still counts as a failure and shows the
                    // fixed error text.
                    if (response?.data != null) {
                        mView.add2CartSuccess()
                    } else {
                        mView.showError("加入购物车失败")
                    }

                }

                override fun onFailure(throwable: Throwable?) {
                    if (!mView.isValid) {
                        return
                    }
                    mView.hideLoading()
                    // The fixed text is used only when there is no throwable; a throwable without
                    // a message passes null.
                    mView.showError(if (throwable == null) "加入购物车失败" else throwable.message)
                }
            })
    }

    /**
     * For each brand in the config, copies seriesList from every response brand with the same id.
     * For example, with config brands 5 and 7 and a response holding only 7, brand 7 gets its
     * series and brand 5 keeps its own. A null config or a null config brand list does nothing.
     */
    fun makeQuotationConfig(quotationConfig: QuotationConfig?, brandList: List<BrandBean?>?) {
        if (brandList == null) return
        quotationConfig?.let { qc ->
            qc.brandList?.forEach { mBrand ->
                brandList.forEach { cBrand ->
                    if (cBrand!!.id == mBrand.id) {
                        mBrand.seriesList = cBrand.seriesList
                    }
                }
            }
        }
    }

    /**
     * Passes the pasteText string from the response object. Null data hides the loading indicator
     * without calling showPaiSecretKey, and a missing pasteText passes null.
     */
    override fun getPaiSecretKey(quotationType: Int) {
        mView.showLoading(true)
        ZalrerioRequestHelper
            .createHopRequest()
            .api("1.0.0/mall.home.getPaiSecretKey")
            .onMainThread()
            .addNonNullableData("quotationType", quotationType)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<JsonObject?>?>() {
                override fun onSuccess(response: BaseResponse<JsonObject?>?, b: Boolean) {
                    if (!mView.isValid) return
                    mView.hideLoading()
                    if (response?.data != null) {
                        val pasteText = response.data?.get("pasteText")?.asString
                        mView.showPaiSecretKey(pasteText)
                    }
                }

                override fun onFailure(throwable: Throwable) {
                    if (!mView.isValid) return
                    mView.hideLoading()
                    mView.showError(throwable.message)
                }
            })
    }

    /**
     * There is nothing to set up here, and the cache lives as long as this presenter instance.
     */
    override fun start() {
    }

    override fun destroy() {
    }
}
