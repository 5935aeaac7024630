package com.zalrerio.codeless.util;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.zalrerio.codeless.core.DataCore;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.update.TraceEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Page-level trace data set by pages at run time, and events reported by H5 pages.
 */
public class TraceHolder {
    private static final Map<String, String> pageExtendFields = new ConcurrentHashMap<>();

    /**
     * Extend fields that the codeless events of this page carry from now on; null removes them.
     */
    public static void setPageExtendFields(Class<?> page, String extendFields) {
        if (page == null) {
            return;
        }
        if (extendFields == null) {
            pageExtendFields.remove(page.getName());
        } else {
            pageExtendFields.put(page.getName(), extendFields);
        }
    }

    public static String getPageExtendFields(Class<?> page) {
        return page == null ? null : pageExtendFields.get(page.getName());
    }

    /**
     * An event of an H5 page: stored as a codeless event of type utp, and as a redpil event when
     * it names a trace point.
     */
    public static void h5EventStatistics(String utp, String page, String uttl, String viewPath, String urlStr, String utrp, String extendFields) {
        JsonObject data = new JsonObject();
        data.addProperty("page", page);
        data.addProperty("viewPath", viewPath);
        data.addProperty("urlStr", urlStr);
        data.addProperty("utrp", utrp);
        data.addProperty("uttl", uttl);
        data.addProperty("extendFields", extendFields);
        DataCore core = DataCore.instance();
        core.addEvent(new TraceEvent(core.nextRequestTime(), utp, data));
        if (!TextUtils.isEmpty(utrp)) {
            TraceService.onEvent(DataPairs.getInstance()
                    .eventType(utp)
                    .eventId(utrp)
                    .eventName(uttl)
                    .extendFields(extendFields)
                    .utUrl(urlStr));
        }
    }
}
