/*
 * Supplies the string for each of three material calls, one method per call.
 */
package com.zalrerio.material.midplatform;

public interface IMaterialAPI {

    //调用获取视频信息接口
    String getVideoByWithUrl();

    //调用获取素材数据接口
    String queryMaterialPage();

    //调用按标签获取素材数据接口
    String queryMaterialPageByTag();

}
