/*
 * Refreshes SKU data for the view. It shows loading, turns the request into a JsonObject and
 * passes it to the ISkuService found through Nav. When the service answers, it hides loading, then
 * either fills the view or shows the no-network state. start and destroy do nothing.
 */
package cn.zalrerio.sku

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.zalrerio.ktx.toJson
import com.zalrerio.model.detail.sku.SkuReqData
import com.zalrerio.nav.Nav
import com.yt.mall.service.ISkuService
import com.yt.utils.JsonUtil

class SkuPresenter(val view: SkuContract.View?) : SkuContract.Presenter {

    override fun refresh(reqData: SkuReqData) {
        view?.showLoading(false)
        val skuService = Nav.getService(ISkuService::class.java)
        // reqData is serialized and parsed back into a JsonObject. If either step yields null,
        // null is sent as the request.
        skuService?.refresh(reqData.toJson()?.let { JsonUtil.jsonToBean(it, object : TypeToken<JsonObject>() {}.type) as? JsonObject }) { result, isSuccess, errMsg ->
            view?.hideLoading()
            if (isSuccess)
                view?.fillData(result, errMsg)
            else {
                view?.showNoNetwork()
            }
        }
    }

    override fun start() {

    }

    override fun destroy() {

    }
}
