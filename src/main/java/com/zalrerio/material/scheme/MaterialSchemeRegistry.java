/*
 * Binds four scheme paths of the material module to their handler singletons in the shared scheme
 * map; it registers no method schemes.
 */
package com.zalrerio.material.scheme;

import com.yt.mall.scheme.ISchemeRegistry;
import com.yt.mall.scheme.MallSchemeMap;

/**
 * @Desc: 素材中心模块页面scheme注册
 */
public class MaterialSchemeRegistry extends ISchemeRegistry {

    @Override
    protected void registryScheme() {
        // Each path maps to one shared INSTANCE, so every jump to that path uses the same handler
        // object.
        MallSchemeMap.getInstance().registry("/MaterialList", MaterialListSchemeImpl.INSTANCE);
        MallSchemeMap.getInstance().registry("/MaterialDetail", MaterialDetailSchemeImpl.INSTANCE);
        MallSchemeMap.getInstance().registry("/MaterialTagList", MaterialTagListSchemeImpl.INSTANCE);
        MallSchemeMap.getInstance().registry("/MaterialSearchResult", MaterialSearchResultSchemeImpl.INSTANCE);
    }

    @Override
    protected void registryMethodScheme() {

    }
}
