/*
 * A process-wide singleton that maps a path such as "/PayPassword" to the handler that opens it.
 */
package com.yt.mall.scheme;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class MallSchemeMap {

    private final static MallSchemeMap instance =
            new MallSchemeMap();

    public static MallSchemeMap getInstance() { return instance; }

    private final Map<String, IMallSchemeService> schemePathMap = new HashMap<>();

    public void registry(String scheme, IMallSchemeService service) {
        // Registering the same path again replaces the earlier handler.
        schemePathMap.put(scheme, service);
    }

    public IMallSchemeService getSchemeEnumByPath(String path) {
        // Both a null path and an unregistered path yield null.
        if(path == null) return null;
        return schemePathMap.get(path);
    }

}
