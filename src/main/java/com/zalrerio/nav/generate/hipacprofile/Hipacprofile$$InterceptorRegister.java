/*
 * Attaches a class name under integer key 0 to three routes in the caller's map of per-route maps,
 * with each route getting its own class. Each step fetches the route's inner map, creates and
 * stores an empty HashMap only when none exists, then writes key 0.
 */
package com.zalrerio.nav.generate.hipacprofile;

import com.zalrerio.nav.InterceptorRegister;

import java.util.HashMap;
import java.util.Map;

public class Hipacprofile$$InterceptorRegister implements InterceptorRegister {
    @Override
    public void register(Map<String, Map<Integer, String>> map) {
        Map<Integer, String> routeInterceptors = map.get("/applyAppShop");
        if(routeInterceptors == null) {
            routeInterceptors = new HashMap();
            map.put("/applyAppShop", routeInterceptors);
        }
        // Key 0 overwrites any entry another register left at 0 for this route, while other keys
        // in the inner map are kept.
        routeInterceptors.put(0, "com.yt.mall.my.scheme.ApplyAppShopServiceImpl");
        routeInterceptors = map.get("/BrandCardList");
        if(routeInterceptors == null) {
            routeInterceptors = new HashMap();
            map.put("/BrandCardList", routeInterceptors);
        }
        routeInterceptors.put(0, "com.yt.mall.my.brandcard.BrandCardSchemeImpl");
        routeInterceptors = map.get("/YTHiCardUseRecord");
        if(routeInterceptors == null) {
            routeInterceptors = new HashMap();
            map.put("/YTHiCardUseRecord", routeInterceptors);
        }
        routeInterceptors.put(0, "com.yt.mall.my.scheme.HiCardHistorySchemeImpl");
    }
}
