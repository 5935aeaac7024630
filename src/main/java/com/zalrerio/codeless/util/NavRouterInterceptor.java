/*
 * Finds tracking data for a page from the route it was opened with. It reads the raw route URI
 * from an Activity's intent extras or a Fragment's arguments under ROUTE_KEY. The URI path, minus
 * its first slash, is looked up in TraceService's page entry map. utrp and uttl are returned only
 * when that entry's Android class name equals the page object's class name; every other case
 * returns null.
 */
package com.zalrerio.codeless.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.define.IPageCodeInterceptor;
import com.zalrerio.codeless.define.PageEntry;
import com.yt.statistics.storage.RedpillVO;

import java.util.Map;

public class NavRouterInterceptor implements IPageCodeInterceptor {

    private static final String ROUTE_KEY = "__Nav__Raw__Uri__";

    @Override
    public RedpillVO parse(Object obj) {
        if (obj == null) {
            return null;
        }
        String codePageName = obj.getClass().getName();
        // 1.获取当前界面路由地址
        String key = null;
        if (obj instanceof Activity) {
            Activity activity = (Activity) obj;
            Intent intent = activity.getIntent();
            Bundle bundle = intent != null ? intent.getExtras() : null;
            // A missing key gives "", which TextUtils.isEmpty treats the same as null, so no route
            // is used.
            key = bundle != null ? bundle.getString(ROUTE_KEY, "") : null;
        } else if (obj instanceof Fragment) {
            Fragment fragment = (Fragment) obj;
            Bundle arguments = fragment.getArguments();
            key = arguments != null ? arguments.getString(ROUTE_KEY, "") : null;
        }

        String route = null;
        if (!TextUtils.isEmpty(key)) {
            try {
                Uri uri = Uri.parse(key);
                String path = uri.getPath();
                if (!TextUtils.isEmpty(path)) {
                    route = path.replaceFirst("/", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Map<String, PageEntry> pageEntryMap = TraceService.instance().getPageEntryMap();
        if (pageEntryMap != null && !TextUtils.isEmpty(route)) {
            RedpillVO redpillVO = new RedpillVO();
            PageEntry entry = pageEntryMap.get(route);
            // Requiring the class name to match means a route key that maps to another page's
            // class yields null.
            if (entry != null && codePageName.equals(entry.getAndroid())) {
                redpillVO.utrp = entry.getUtrp();
                redpillVO.uttl = entry.getUttl();
                return redpillVO;
            }
        }
        return null;
    }

}
