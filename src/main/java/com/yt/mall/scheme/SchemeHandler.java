/*
 * Starts navigation from a URI by packing the caller's maps into a Bundle and handing the URI
 * string to Nav. The interceptors in this package read the two internal map keys from that bundle.
 * The dispatchUri overloads differ only in which map they pass. splitParams turns a URI's query
 * into a name-to-value map, which SchemeHandlerBackup builds on before looking up a handler.
 */
package com.yt.mall.scheme;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.zalrerio.nav.Nav;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

@Deprecated
public class SchemeHandler {

    /**
     * 页面跳转
     */
    public static boolean dispatchUri(Activity activity, Uri uri) {
        return finalDispatch(activity, uri, null, null);
    }

    /**
     * 页面跳转
     */
    public static boolean dispatchUri(Activity activity, Uri uri, Map<String, String> paramsMap) {
        // The parameter map is copied into a new HashMap, so later changes by the caller do not
        // reach the bundle.
        return finalDispatch(activity, uri, paramsMap == null ? null : new HashMap<>(paramsMap), null);
    }

    /**
     * 页面跳转
     */
    public static void dispatchUri(Context activity, Uri uri, HashMap<String, Object> localParamsMap) {
        finalDispatch(activity, uri, null, localParamsMap);
    }

    /**
     * 页面跳转核心方法
     *
     * @param from         来自于什么页面
     * @param uri          目标页面uri
     * @param paramsMap    uri传递过来的参数
     * @param localParamMap 外部页面传来的参数
     */
    private static boolean finalDispatch(Context from,
                                         Uri uri,
                                         HashMap<String, String> paramsMap,
                                         HashMap<String, Object> localParamMap) {
        if (uri == null) {
            return false;
        }
        if (null == localParamMap) {
            localParamMap = new HashMap<>(1);
        }
        // The caller's simple class name goes into the extra map. When the caller passed its own
        // map in, that map is the one changed.
        localParamMap.put(IMallSchemeService.PARAM_FROM_ACTIVITY, from.getClass().getSimpleName());

        Bundle bundle = new Bundle();
        bundle.putSerializable("url_handler_extra", localParamMap);
        // url_handler_params is put only when parameters exist. Otherwise IMallSchemeService
        // builds its map from the plain bundle keys.
        if (paramsMap != null) {
            bundle.putSerializable("url_handler_params", paramsMap);
        }
        Nav.from(from).withAll(bundle).to(uri.toString());
        // Returns false even after navigation starts, so the result never shows whether a page
        // opened.
        return false;
    }


    /**
     * 将uri中参数拆解成map
     */
    public static HashMap<String, String> splitParams(Uri uri) {
        if (uri == null) {
            return new HashMap<String, String>(16);
        }
        // Each "#" is replaced with a full-width sign so it stays inside a parameter value instead
        // of starting a fragment. As a result, values carry the full-width character.
        uri = Uri.parse(uri.toString().replace("#", "＃"));
        HashMap<String, String> paramsMap;
        Set<String> paramList = getQueryParameterNames(uri);
        paramsMap = new HashMap<>(paramList.size());
        for (String paramName : paramList) {
            // Empty names are skipped. When a name repeats, getQueryParameter returns its first
            // value.
            if (paramName != null && !paramName.isEmpty()) {
                paramsMap.put(paramName, uri.getQueryParameter(paramName));
            }
        }
        return paramsMap;
    }

    private static Set<String> getQueryParameterNames(Uri uri) {
        // Opaque URIs have no query structure, so this throws, and splitParams passes the
        // exception on.
        if (uri.isOpaque()) {
            throw new UnsupportedOperationException("This isn't a hierarchical URI.");
        } else {
            String query = uri.getEncodedQuery();
            if (query == null) {
                return Collections.emptySet();
            } else {
                LinkedHashSet names = new LinkedHashSet();
                int start = 0;

                do {
                    // Each pass reads one pair. end is the next pair separator or the end of the
                    // query. The name stops at the name/value separator, which is clamped to end
                    // when it is missing or belongs to a later pair, so a pair without a value
                    // uses its whole text as the name.
                    int next = query.indexOf(38, start);
                    int end = next == -1 ? query.length() : next;
                    int separator = query.indexOf(61, start);
                    if (separator > end || separator == -1) {
                        separator = end;
                    }

                    String name = query.substring(start, separator);
                    // Names are decoded, and the linked set drops repeats while keeping first-seen
                    // order.
                    names.add(Uri.decode(name));
                    start = end + 1;
                } while (start < query.length());

                return Collections.unmodifiableSet(names);
            }
        }
    }
}
