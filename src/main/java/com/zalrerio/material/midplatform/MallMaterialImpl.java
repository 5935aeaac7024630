/*
 * Mall implementation of IMaterialAPI. Each method returns the matching constant from
 * MaterialApiManager, with no state and no other work.
 */
package com.zalrerio.material.midplatform;

public class MallMaterialImpl implements IMaterialAPI {

    @Override
    public String getVideoByWithUrl() {
        return MaterialApiManager.MALL_GET_VIDEO_URL;
    }

    @Override
    public String queryMaterialPage() {
        return MaterialApiManager.MALL_QUERY_MATERIAL;
    }

    @Override
    public String queryMaterialPageByTag() {
        return MaterialApiManager.MALL_QUERY_MATERIAL_PAGE_BYTAG;
    }
}
