package cn.zalrerio.biz.resources.service

import cn.zalrerio.biz.resources.data.AdData
import com.yt.kit_rxhttp.http.req.ReqCallback

/**
 * 资源位服务
 */
interface IResourcesService {

    /**
     * 获取资源位数据
     */
    fun getResources(sourceType: Int, sourceCode: String, callback: ReqCallback<AdData>)

}
