/*
 * Maps three path schemes to their handler objects in the shared MallSchemeMap; no method schemes
 * are registered.
 */
package com.zalrerio.higo.scheme

import com.yt.mall.scheme.ISchemeRegistry
import com.yt.mall.scheme.MallSchemeMap

class HiVideoSchemeRegistry : ISchemeRegistry() {

    override fun registryMethodScheme() {

    }

    override fun registryScheme() {
        // The handlers are singleton objects, so each path reuses one instance.
        MallSchemeMap.getInstance().registry("/HiVideoDetail", HiVideoDetailServiceImpl)//视频详情页
        MallSchemeMap.getInstance().registry("/HiVideo", HiVideoListServiceImpl)//短视频列表页
        MallSchemeMap.getInstance().registry("/TagVideoList", HiVideoThemeServiceImpl)//主题视频列表页

    }

}
