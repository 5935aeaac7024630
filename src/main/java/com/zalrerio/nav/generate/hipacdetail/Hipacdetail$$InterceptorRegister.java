/*
 * Attaches one class under key 0 to the /Detail route in the caller's nested map, creating the
 * inner HashMap when the route has none yet.
 */
package com.zalrerio.nav.generate.hipacdetail;

import com.zalrerio.nav.InterceptorRegister;

import java.util.HashMap;
import java.util.Map;

public class Hipacdetail$$InterceptorRegister implements InterceptorRegister {
    @Override
    public void register(Map<String, Map<Integer, String>> map) {
        Map<Integer, String> map1;
        map1 = map.get("/Detail");
        if (map1 == null) {
            map1 = new HashMap<>();
            map.put("/Detail", map1);
        }
        map1.put(0, "cn.zalrerio.detail.scheme.DetailSchemeServiceImpl");
    }
}
