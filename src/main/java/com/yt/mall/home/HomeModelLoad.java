package com.yt.mall.home;

import com.yt.mall.IModelLoad;
import com.yt.mall.home.scheme.HomeSchemeRegistry;
import com.yt.mall.recommend.realtime.scheme.RtRecommendListModuleInitUtil;

/**
 * Registers the home scheme routes and the real-time recommendation list route.
 */
public class HomeModelLoad implements IModelLoad{

    @Override
    public void load() {
        new HomeSchemeRegistry().registry();
        RtRecommendListModuleInitUtil.INSTANCE.init();
    }
}
