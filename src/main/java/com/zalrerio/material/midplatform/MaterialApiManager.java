/*
 * Holds the three fixed path strings that MallMaterialImpl returns, one for each material call.
 */
package com.zalrerio.material.midplatform;

public class MaterialApiManager {

    //获取视频信息
    public static final String MALL_GET_VIDEO_URL =  "1.0.0/mall.video.getVideoByWithUrl.app";

    //获取素材数据
    public static final String MALL_QUERY_MATERIAL = "1.0.0/zalrerio.mall.material.queryMaterialPage";

    //按标签获取素材数据
    public static final String MALL_QUERY_MATERIAL_PAGE_BYTAG = "1.0.0/zalrerio.mall.material.queryMaterialPageByTag";

}
