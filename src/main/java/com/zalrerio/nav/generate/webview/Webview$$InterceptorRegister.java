/*
 * Attaches an interceptor class name under entry 0 to each of twelve web paths, using the same
 * get, create-if-null, then put sequence for every path. Each inner map is fetched from the shared
 * registry first, so entries placed under other integer keys survive while an existing entry 0 is
 * replaced. Three paths ("/Web", "/OutWeb", "/openwebview") share one common handler class.
 */
package com.zalrerio.nav.generate.webview;

import com.zalrerio.nav.InterceptorRegister;

import java.util.HashMap;
import java.util.Map;

public class Webview$$InterceptorRegister implements InterceptorRegister {
    @Override
    public void register(Map<String, Map<Integer, String>> registry) {
        // One local variable is reused for every path; it must be reassigned from get before each
        // put, or an entry would land in the previous path's map.
        Map<Integer, String> map;
        map = registry.get("/webView");
        if (map == null) {
            map = new HashMap<>();
            // The new map is stored in the registry before it is filled; the put below writes into
            // that same object, so the registry sees the entry.
            registry.put("/webView", map);
        }
        map.put(0, "com.yt.mall.webview.scheme.WebViewSchemeServiceImpl");
        map = registry.get("/TempletWeb");
        if (map == null) {
            map = new HashMap<>();
            registry.put("/TempletWeb", map);
        }
        map.put(0, "com.yt.mall.webview.scheme.YtmsSchemeImpl");
        // Worked case: if "/Web" is absent, a new empty HashMap is stored and then becomes {0:
        // HttpSchemeCommonImpl}; if it is present as {0: X}, X is replaced.
        map = registry.get("/Web");
        if (map == null) {
            map = new HashMap<>();
            registry.put("/Web", map);
        }
        map.put(0, "com.yt.mall.webview.scheme.HttpSchemeCommonImpl");
        map = registry.get("/OutWeb");
        if (map == null) {
            map = new HashMap<>();
            registry.put("/OutWeb", map);
        }
        map.put(0, "com.yt.mall.webview.scheme.HttpSchemeCommonImpl");
        // Path keys are compared exactly, so "/openwebview" and "/webView" are distinct entries
        // despite their similar spelling.
        map = registry.get("/openwebview");
        if (map == null) {
            map = new HashMap<>();
            registry.put("/openwebview", map);
        }
        map.put(0, "com.yt.mall.webview.scheme.HttpSchemeCommonImpl");
        map = registry.get("/JdWeb");
        if (map == null) {
            map = new HashMap<>();
            registry.put("/JdWeb", map);
        }
        map.put(0, "com.yt.mall.webview.scheme.JdSchemeImpl");
        map = registry.get("/XydWeb");
        if (map == null) {
            map = new HashMap<>();
            registry.put("/XydWeb", map);
        }
        map.put(0, "com.yt.mall.webview.scheme.XydSchemeImpl");
        map = registry.get("/SevenMoorMessage");
        if (map == null) {
            map = new HashMap<>();
            registry.put("/SevenMoorMessage", map);
        }
        map.put(0, "com.yt.mall.webview.scheme.QimoorImSchemeImpl");
        map = registry.get("/Activity");
        if (map == null) {
            map = new HashMap<>();
            registry.put("/Activity", map);
        }
        map.put(0, "com.yt.mall.webview.scheme.ActivitySchemeImpl");
        map = registry.get("/MinShengWeb");
        if (map == null) {
            map = new HashMap<>();
            registry.put("/MinShengWeb", map);
        }
        map.put(0, "com.yt.mall.webview.scheme.MinShengSchemeImpl");
        map = registry.get("/WebTab");
        if (map == null) {
            map = new HashMap<>();
            registry.put("/WebTab", map);
        }
        map.put(0, "com.yt.mall.webview.scheme.WebTabSchemeImpl");
        map = registry.get("/MiWeb");
        if (map == null) {
            map = new HashMap<>();
            registry.put("/MiWeb", map);
        }
        // This last class lies in a different subpackage from the other eleven; only the string
        // differs, and the steps are the same.
        map.put(0, "com.yt.mall.webview.mi.MiWebSdkSchemeImpl");
    }
}
