/*
 * Fetches resource-slot content by issuing a single HopReq call to the queryResourceSitContent
 * API, passing the type and code as parameters, and hands the AdData result to the caller's
 * callback.
 */
package cn.zalrerio.biz.resources.service

import cn.zalrerio.biz.resources.data.AdData
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback

class ResourcesServiceImpl : IResourcesService {
    override fun getResources(
        sourceType: Int,
        sourceCode: String,
        callback: ReqCallback<AdData>
    ) {
        HopReq.createReq().api("1.0.0/zalrerio.mall.resourcesit.queryResourceSitContent")
            .addNonNullParam("resourceType", sourceType)
            .addNonNullParam("resourceCode", sourceCode)
            .start(callback)
    }
}
