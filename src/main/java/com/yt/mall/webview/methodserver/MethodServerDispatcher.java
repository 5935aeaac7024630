/*
 * Routes H5 method-scheme URIs to handlers. dispatch splits the URI's query into a name-to-value
 * map and passes it, keyed by the URI path, to the IMethodSchemeService that MethodSchemeMap
 * returns. Query names are parsed by hand, and values are read through Uri.getQueryParameter.
 */
package com.yt.mall.webview.methodserver;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import cn.zalrerio.bugly.support.HiCrashReport;

import com.yt.mall.scheme.methodserver.IMethodSchemeService;
import com.yt.mall.scheme.methodserver.MethodSchemeMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MethodServerDispatcher {

    public static void dispatch(Uri uri, Activity activity) {

        if (uri == null) {
            return;
        }

        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }

        Map<String, String> params = splitParams(uri);
        deal(path, params, activity);
    }

    private static void deal(String routePath, Map<String, String> map, Activity activity) {
        try {
            if (routePath != null) {
                // A path with no registered service is ignored without any report. Any exception
                // from the lookup or the handler is reported through HiCrashReport and not
                // rethrown.
                IMethodSchemeService schemeEnumByPath = MethodSchemeMap.getInstance().getSchemeEnumByPath(routePath);
                if (schemeEnumByPath != null) {
                    schemeEnumByPath.proceedScheme(map, activity);
                }
            }
        } catch (Exception e) {
            HiCrashReport.postCatchedException(e);
        }
    }

    /**
     * 把 uri 的 query 参数拆成 map
     */
    public static HashMap<String, String> splitParams(Uri uri) {
        if (uri == null) {
            return new HashMap<>(16);
        }
        Set<String> queryParameterNames = getQueryParameterNames(uri);
        // Each name is looked up through Uri.getQueryParameter, so a repeated key gives only one
        // map entry; a null uri gives an empty map.
        HashMap<String, String> params = new HashMap<>(queryParameterNames.size());
        for (String queryParameterName : queryParameterNames) {
            params.put(queryParameterName, uri.getQueryParameter(queryParameterName));
        }
        return params;
    }

    public static Set<String> getQueryParameterNames(Uri uri) {

        if (uri.isOpaque()) {
            throw new UnsupportedOperationException("This isn't a hierarchical URI.");
        } else {
            String query = uri.getEncodedQuery();
            if (query == null) {
                return Collections.emptySet();
            } else {
                Set<String> names = new LinkedHashSet<>();

                // Walks the query one &-separated pair at a time; a name ends at the first =
                // before the next &, or at the & itself. For "a=1&b&a=2" this yields a, then b,
                // and the set drops the second a. A trailing & adds nothing. An empty query adds
                // the empty name once, because the do-while body runs before the length check.
                int start = 0;
                do {
                    int next = query.indexOf('&', start);
                    if (next == -1) {
                        next = query.length();
                    }

                    int separator = query.indexOf('=', start);
                    if (separator > next || separator == -1) {
                        separator = next;
                    }

                    names.add(Uri.decode(query.substring(start, separator)));
                    start = next + 1;
                } while (start < query.length());

                return Collections.unmodifiableSet(names);
            }
        }
    }
}
