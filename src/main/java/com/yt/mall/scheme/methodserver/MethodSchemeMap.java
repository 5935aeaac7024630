/*
 * Process-wide registry that maps an app-link path to the IMethodSchemeService handling it.
 * Registering a path again replaces the earlier service, and looking up a null or unregistered
 * path returns null.
 */
package com.yt.mall.scheme.methodserver;

import java.util.HashMap;
import java.util.Map;

/**
 * 维护一个String、SchemeService类型的Map,String表示 APP-Link 的 path 值，且该项目是单例
 */
public class MethodSchemeMap {

    private Map<String, IMethodSchemeService> schemePathMap = new HashMap<>();
    private static final MethodSchemeMap instance = new MethodSchemeMap();

    public static MethodSchemeMap getInstance() {
        return instance;
    }

    public void registry(String path, IMethodSchemeService s) {
        schemePathMap.put(path, s);
    }

    public IMethodSchemeService getSchemeEnumByPath(String path) {
        if (path == null) return null;
        return schemePathMap.get(path);
    }

}
