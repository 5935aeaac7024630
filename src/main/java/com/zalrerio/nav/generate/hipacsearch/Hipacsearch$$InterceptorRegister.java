/*
 * For five search paths, fetches the path's inner map from the registry, creating and storing an
 * empty HashMap when none exists, then sets its entry 0 to an interceptor class name. Because a
 * map is created only on null, several registers can share one inner map per path.
 */
package com.zalrerio.nav.generate.hipacsearch;

import com.zalrerio.nav.InterceptorRegister;

import java.util.HashMap;
import java.util.Map;

public class Hipacsearch$$InterceptorRegister implements InterceptorRegister {
    @Override
    public void register(Map<String, Map<Integer, String>> registry) {
        Map<Integer, String> map;
        map = registry.get("/SearchResult");
        if (map == null) {
            map = new HashMap<>();
            registry.put("/SearchResult", map);
        }
        // put replaces an existing entry 0 but keeps other keys: an inner map {0: A, 1: B} becomes
        // {0: SearchResultInterceptor, 1: B}.
        map.put(0, "com.zalrerio.search.scheme.SearchResultInterceptor");
        map = registry.get("/activity/SearchResult");
        if (map == null) {
            map = new HashMap<>();
            registry.put("/activity/SearchResult", map);
        }
        map.put(0, "com.zalrerio.search.scheme.ActivityResultInterceptor");
        map = registry.get("/GoodsList");
        if (map == null) {
            map = new HashMap<>();
            registry.put("/GoodsList", map);
        }
        map.put(0, "com.zalrerio.search.scheme.GoodsListInterceptor");
        // Gets the same interceptor as "/GoodsList"; keys are matched as whole strings, so each
        // alias needs its own entry.
        map = registry.get("/GoodsListData");
        if (map == null) {
            map = new HashMap<>();
            registry.put("/GoodsListData", map);
        }
        map.put(0, "com.zalrerio.search.scheme.GoodsListInterceptor");
        map = registry.get("/FreeshippingList");
        if (map == null) {
            map = new HashMap<>();
            registry.put("/FreeshippingList", map);
        }
        map.put(0, "com.zalrerio.search.scheme.FreeShippingInterceptor");
    }
}
