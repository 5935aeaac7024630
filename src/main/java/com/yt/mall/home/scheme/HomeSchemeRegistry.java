/*
 * Registers the home module's URL paths with the shared MallSchemeMap, mapping each to a handler
 * singleton. "/IndexMain" and "/Main" both go to IndexMainServiceImpl, and "/RedPacketsRain" uses
 * a handler from another package. No method schemes are registered.
 */
package com.yt.mall.home.scheme;

import com.zalrerio.redrain.scheme.RedPacketsRainSchemeImpl;
import com.yt.mall.scheme.ISchemeRegistry;
import com.yt.mall.scheme.MallSchemeMap;

public class HomeSchemeRegistry extends ISchemeRegistry {

    //url scheme注册
    @Override
    protected void registryScheme() {
        MallSchemeMap.getInstance().registry("/home",
                HomeSchemeImpl.INSTANCE);
        MallSchemeMap.getInstance().registry("/IndexMain",
                IndexMainServiceImpl.INSTANCE);
        MallSchemeMap.getInstance().registry("/HomePreview",
                HomePreviewSchemeImpl.INSTANCE);
        MallSchemeMap.getInstance().registry("/DailyMarket",
                DailyMarketSchemeImpl.INSTANCE);
        MallSchemeMap.getInstance().registry("/RedPacketsRain",
                RedPacketsRainSchemeImpl.INSTANCE);
        // Same handler as "/IndexMain", so both paths behave identically.
        MallSchemeMap.getInstance().registry("/Main",
                IndexMainServiceImpl.INSTANCE);
    }

    //url method scheme
    @Override
    protected void registryMethodScheme() {

    }

}
