/*
 * Handles the H5 tracking scheme: reads the JSON string under params, pulls the tracking fields
 * out of it and forwards them to TraceHolder.h5EventStatistics. Both return paths give false.
 */
package com.yt.mall.webview.methodserver;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.zalrerio.codeless.util.TraceHolder;
import com.yt.mall.scheme.methodserver.IMethodSchemeService;
import com.yt.utils.JsonUtil;

import java.util.Map;

/**
 * h5 埋点数据
 */
public class TraceSchemeImpl implements IMethodSchemeService {

    public static final IMethodSchemeService INSTANCE = new TraceSchemeImpl();

    @Override
    public boolean proceedScheme(Map<String, String> params, Activity mActivity) {

        if (params == null || params.size() <= 0) {
            return false;
        }

        String paramStr = params.get("params");


        try {
            // A parse failure or a null map ends in the catch, which drops the event without
            // reporting it.
            Map<String, Object> map = JsonUtil.jsonToMap(paramStr, new TypeToken<Map<String, Object>>() {
            }.getType());


            // Unlike the other fields, a missing utp becomes the text "null" rather than an empty
            // string.
            String utm = String.valueOf(map.get("utp"));
            String pid = map.get("page") != null ? String.valueOf(map.get("page")) : "";
            String viewPath = map.get("viewPath") != null ? String.valueOf(map.get("viewPath")) : "";
            String utrp = map.get("utrp") != null ? String.valueOf(map.get("utrp")) : "";
            String urlStr = map.get("urlStr") != null ? String.valueOf(map.get("urlStr")) : "";
            String uttl = map.get("uttl") != null ? String.valueOf(map.get("uttl")) : "";
            String extend = map.get("extendFields") != null ? String.valueOf(map.get("extendFields")) : "";

            // The argument order differs from the extraction order: uttl comes third and utrp
            // sixth.
            TraceHolder.h5EventStatistics(utm, pid, uttl, viewPath, urlStr, utrp, extend);
        } catch (Exception e) {
            //埋点参数解析失败时忽略
        }

        return false;
    }


}
