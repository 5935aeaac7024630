/*
 * Builds a key string from a URL and its parameters, and writes log lines under the tag http_logs
 * only while HttpConfig reports debug mode.
 */
package com.yt.kit_rxhttp.http.util;

import android.util.Log;

import com.yt.kit_rxhttp.http.config.HttpConfig;

import java.util.Map;
import java.util.TreeMap;

/**
 * @Description: HttpUtil
 */
public class HttpUtil {

    public static String urlKey(final String url, final TreeMap<String, String> pamasMap) {
        String keyUrl = url;
        if (pamasMap != null && !pamasMap.isEmpty()) {
            StringBuilder parmasKeyBuilder = new StringBuilder();
            for (Map.Entry<String, String> pamasEntry : pamasMap.entrySet()) {
                // Entries named sign and t are skipped, so requests differing only in those share
                // a key; the TreeMap fixes key order, e.g. "/a" with {b=2, a=1, t=9} gives
                // "/aa1b2".
                if ("sign".equals(pamasEntry.getKey()) || "t".equals(pamasEntry.getKey())) {
                    continue;
                }
                parmasKeyBuilder.append(pamasEntry.getKey());
                parmasKeyBuilder.append(pamasEntry.getValue());
            }
            keyUrl += parmasKeyBuilder.toString();
        }
        return keyUrl;

    }

    public static void debugLog(String msg) {
        if (!HttpConfig.isDebug()) {
            return;
        }
        Log.d("http_logs", msg);
    }

    public static void verboseLog(String msg) {
        if (!HttpConfig.isDebug()) {
            return;
        }
        Log.v("http_logs", msg);
    }
}
