/*
 * Attaches one class name, under the integer key 0, to each of four routes in the caller's map of
 * per-route maps, and all four routes get the same class name. For each route it reuses the inner
 * map already stored there or creates and stores an empty HashMap, so entries that other registers
 * put under other keys survive.
 */
package com.zalrerio.nav.generate.hipacflashbuy;

import com.zalrerio.nav.InterceptorRegister;

import java.util.HashMap;
import java.util.Map;

public class Hipacflashbuy$$InterceptorRegister implements InterceptorRegister {
    @Override
    public void register(Map<String, Map<Integer, String>> map) {
        Map<Integer, String> routeInterceptors = map.get("/BigDealDetail");
        if(routeInterceptors == null) {
            routeInterceptors = new HashMap();
            map.put("/BigDealDetail", routeInterceptors);
        }
        // Putting under key 0 replaces whatever an earlier register stored at key 0 for this
        // route.
        routeInterceptors.put(0, "cn.zalrerio.biz.flashbuy.scheme.BigDetailSchemeImpl");
        routeInterceptors = map.get("/FlashBuyList");
        if(routeInterceptors == null) {
            routeInterceptors = new HashMap();
            map.put("/FlashBuyList", routeInterceptors);
        }
        routeInterceptors.put(0, "cn.zalrerio.biz.flashbuy.scheme.BigDetailSchemeImpl");
        routeInterceptors = map.get("/FlashBuyDetail");
        if(routeInterceptors == null) {
            routeInterceptors = new HashMap();
            map.put("/FlashBuyDetail", routeInterceptors);
        }
        routeInterceptors.put(0, "cn.zalrerio.biz.flashbuy.scheme.BigDetailSchemeImpl");
        routeInterceptors = map.get("/BigDealList");
        if(routeInterceptors == null) {
            routeInterceptors = new HashMap();
            map.put("/BigDealList", routeInterceptors);
        }
        routeInterceptors.put(0, "cn.zalrerio.biz.flashbuy.scheme.BigDetailSchemeImpl");
    }
}
