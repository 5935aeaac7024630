/*
 * Attaches one interceptor class under key 0 to /WSPeriodBill in the caller's two-level map,
 * reusing the route's inner map if present and otherwise creating and storing a new HashMap.
 */
package com.zalrerio.nav.generate.zalrerio_white_strip;

import com.zalrerio.nav.InterceptorRegister;

import java.util.HashMap;
import java.util.Map;

public class Zalrerio_white_strip$$InterceptorRegister implements InterceptorRegister {
    @Override
    public void register(Map<String, Map<Integer, String>> interceptors) {
        Map<Integer, String> map;
        map = interceptors.get("/WSPeriodBill");
        if (map == null) {
            map = new HashMap<>();
            interceptors.put("/WSPeriodBill", map);
        }
        map.put(0, "com.zalrerio.whitestrip.scheme.WSPeriodBillInterceptor");
    }
}
