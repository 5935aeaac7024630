/*
 * Registers the real-time recommend list scheme service under "/RealTimeRecommendList". init must
 * run before that path is resolved.
 */
package com.yt.mall.recommend.realtime.scheme

import com.yt.mall.scheme.MallSchemeMap

object RtRecommendListModuleInitUtil {

    fun init() {
        schemeInit()
    }

    private fun schemeInit() {
        MallSchemeMap.getInstance().registry(
            "/RealTimeRecommendList", RtRecommendListSchemeServiceImpl.INSTANCE
        )
    }
}
