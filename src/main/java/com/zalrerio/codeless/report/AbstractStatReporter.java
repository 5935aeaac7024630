/*
 * Builds report payloads for trace, hop-chain, redpil and APM events and for buffered statistics,
 * and hands them to the subclass's two sendHttpRequest overloads. Trace, hop-chain and APM lists
 * are wrapped with a seven-entry header map of user, app and device fields and go to getTraceUrl
 * as one JSON object. Redpil events and buffered beans are stamped with one shared dataRequestTime
 * and go to getStatisticsUrl as a JSON array through send. For each list method, empty input
 * reports true to the callback, and no network or an empty URL reports false.
 */
package com.zalrerio.codeless.report;

import android.text.TextUtils;

import cn.zalrerio.info.InfoStone;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.define.IReporter;
import com.zalrerio.codeless.define.TrackSenderCallback;
import com.zalrerio.codeless.hop.HopTraceEvent;
import com.zalrerio.codeless.redpil.RedpilEvent;
import com.zalrerio.codeless.update.TraceEvent;
import com.zalrerio.codeless.update.YTStatisticsBean;
import com.zalrerio.codeless.util.CollectionUtil;
import com.zalrerio.trace.apm.ApmEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数据上报
 **/
public abstract class AbstractStatReporter implements IReporter {

    /**
     * True on an empty list lets the caller treat nothing-to-send as success.
     */
    @Override
    public void reportStatTraceLogs(List<TraceEvent> statList, TrackSenderCallback callback) {
        if (statList == null || statList.size() <= 0) {
            if (null != callback) {
                callback.handleResult(true);
            }
            return;
        }

        if (!NetWorkProvider.isNetworkConnected(TraceService.instance().mContext)) {
            if (null != callback) {
                callback.handleResult(false);
            }
            return;
        }

        String reportUrl = getTraceUrl();
        if (TextUtils.isEmpty(reportUrl)) {
            if (null != callback) {
                callback.handleResult(false);
            }
            return;
        }

        // Initial capacity 7 matches the seven header entries put below.
        HashMap<String, String> headers = new HashMap<>(7);
        headers.put("userId", InfoStone.getUserId());
        headers.put("appKey", InfoStone.getAppKey());
        headers.put("appv", InfoStone.getAppV());
        headers.put("os", InfoStone.getOs());
        headers.put("osv", InfoStone.getOsv());
        headers.put("deviceId", InfoStone.getDeviceId());
        headers.put("model", InfoStone.getModel());
        Gson gson = GsonUtil.createGson();
        // The model is serialized and then parsed back into a JsonObject, because the object
        // overload of sendHttpRequest takes a JsonObject; the payload shape comes from TrackModel.
        String param = gson.toJson(new TrackModel(headers, statList));
        // An empty serialization returns here without invoking the callback.
        if (TextUtils.isEmpty(param)) {
            return;
        }

        JsonObject jsonObject = gson.fromJson(param, JsonObject.class);
        sendHttpRequest(jsonObject, reportUrl, callback);
    }

    @Override
    public void reportHopChainLogs(List<HopTraceEvent> data, TrackSenderCallback callback) {
        if (data == null || data.size() <= 0) {
            if (null != callback) {
                callback.handleResult(true);
            }
            return;
        }

        if (!NetWorkProvider.isNetworkConnected(TraceService.instance().mContext)) {
            if (null != callback) {
                callback.handleResult(false);
            }
            return;
        }

        String reportUrl = getTraceUrl();
        if (TextUtils.isEmpty(reportUrl)) {
            if (null != callback) {
                callback.handleResult(false);
            }
            return;
        }

        HashMap<String, String> headers = new HashMap<>(7);
        headers.put("userId", InfoStone.getUserId());
        headers.put("appKey", InfoStone.getAppKey());
        headers.put("appv", InfoStone.getAppV());
        headers.put("os", InfoStone.getOs());
        headers.put("osv", InfoStone.getOsv());
        headers.put("deviceId", InfoStone.getDeviceId());
        headers.put("model", InfoStone.getModel());
        Gson gson = GsonUtil.createGson();
        String param = gson.toJson(new HopTraceModel(headers, data));
        if (TextUtils.isEmpty(param)) {
            return;
        }
        JsonObject jsonObject = gson.fromJson(param, JsonObject.class);
        sendHttpRequest(jsonObject, reportUrl, callback);
    }


    @Override
    public void reportRedpilLogs(List<RedpilEvent> data, TrackSenderCallback callback) {
        if (data == null || data.size() == 0) {
            if (null != callback) {
                callback.handleResult(true);
            }
            return;
        }
        if (!NetWorkProvider.isNetworkConnected(TraceService.instance().mContext)) {
            if (null != callback) {
                callback.handleResult(false);
            }
            return;
        }
        // One timestamp for the whole batch, written into each event's data object in place.
        String cacheTime = "" + System.currentTimeMillis();
        List<JsonObject> jsonObjects = new ArrayList<>();
        for (RedpilEvent event : data) {
            if (event.data != null && event.data.size() > 0) {
                event.data.addProperty("dataRequestTime", cacheTime);
                jsonObjects.add(event.data);
            }
        }
        send(jsonObjects, callback);

    }

    @Override
    public void reportApmLogs(List<ApmEvent> list, TrackSenderCallback callback) {
        if (list == null || list.size() <= 0) {
            if (null != callback) {
                callback.handleResult(true);
            }
            return;
        }

        if (!NetWorkProvider.isNetworkConnected(TraceService.instance().mContext)) {
            if (null != callback) {
                callback.handleResult(false);
            }
            return;
        }

        String reportUrl = getTraceUrl();
        if (TextUtils.isEmpty(reportUrl)) {
            if (null != callback) {
                callback.handleResult(false);
            }
            return;
        }
        HashMap<String, String> headers = new HashMap<>(7);
        headers.put("userId", InfoStone.getUserId());
        headers.put("appKey", InfoStone.getAppKey());
        headers.put("appv", InfoStone.getAppV());
        headers.put("os", InfoStone.getOs());
        headers.put("osv", InfoStone.getOsv());
        headers.put("deviceId", InfoStone.getDeviceId());
        headers.put("model", InfoStone.getModel());
        Gson gson = GsonUtil.createGson();
        String traceModel = gson.toJson(new ApmTraceModel(headers, list));
        if (TextUtils.isEmpty(traceModel)) {
            return;
        }
        JsonObject jsonObject = gson.fromJson(traceModel, JsonObject.class);
        sendHttpRequest(jsonObject, reportUrl, callback);
    }

    @Override
    public void reportBufferedData(List<YTStatisticsBean> data) {
        if (!NetWorkProvider.isNetworkConnected(TraceService.instance().mContext)) {
            return;
        }
        if (!CollectionUtil.nullOrEmpty(data)) {
            String cacheTime = "" + System.currentTimeMillis();
            for (YTStatisticsBean ytStatisticsBean : data) {
                ytStatisticsBean.dataRequestTime = cacheTime;
            }
        }
        send(data, null);
    }


    /**
     * Serializes the whole list into one JSON array; an empty list or an empty statistics URL
     * reports false to a non-null callback.
     */
    private <T> void send(List<T> data, final TrackSenderCallback callback) {
        final String reportUrl = getStatisticsUrl();
        if (CollectionUtil.nullOrEmpty(data) || TextUtils.isEmpty(reportUrl)) {
            if (null != callback) {
                callback.handleResult(false);
            }
            return;
        }
        Gson gson = GsonUtil.createGson();
        JsonElement jsonElement = gson.toJsonTree(data, new TypeToken<List<T>>() {
        }.getType());
        JsonArray jsonArray = jsonElement.getAsJsonArray();
        sendHttpRequest(jsonArray, reportUrl, callback);
    }

    /**
     * Endpoint for trace, hop-chain and APM payloads; empty makes those methods report false.
     */
    public abstract String getTraceUrl();

    /**
     * Endpoint for redpil and buffered payloads sent through send.
     */
    public abstract String getStatisticsUrl();

    /**
     * json object request
     */
    public abstract void sendHttpRequest(JsonObject entityJson,
                                         String reportUrl,
                                         TrackSenderCallback callback);

    /**
     * json array request
     */
    public abstract void sendHttpRequest(JsonArray entityArrJson,
                                         String reportUrl,
                                         TrackSenderCallback callback);
}
