/*
 * Flattens one DataPairs record into an upload form, either a YTStatisticsBean or a Gson
 * JsonObject, using the same getters and field names in both. Both methods return an empty result
 * for null or empty input, copy exposeSource only when the event type is "0", and call
 * changeUtrpUrl on the record after every read.
 */
package com.zalrerio.codeless.update;

import com.google.gson.JsonObject;
import com.zalrerio.codeless.redpil.DataPairs;

public class DataConvertAdapter {


    public static YTStatisticsBean convert(DataPairs data) {

        YTStatisticsBean statisticsBean = new YTStatisticsBean();

        // Null input, or input whose size() is 0, returns a bean with no fields set and never
        // touches data, so changeUtrpUrl is not called.
        if (data == null || data.size() == 0) {
            return statisticsBean;
        }

        // requestTime is parsed to a long here: "1234" becomes 1234L, and a null or non-decimal
        // string throws NumberFormatException before any other field is set.
        statisticsBean.requestTime = Long.parseLong(data.getRequestTime());
        statisticsBean.uttl = data.getEventName();
        statisticsBean.utp = data.getEventType();
        statisticsBean.utrp = data.getEventId();
        statisticsBean.utrpUrl = data.getUtrpUrl();
        statisticsBean.extendFields = data.getExtendFields();


        statisticsBean.vs = data.getChannel();
        statisticsBean.os = data.getDeviceOS();
        statisticsBean.osv = data.getDeviceOSV();
        statisticsBean.model = data.getDeviceModel();
        statisticsBean.deviceId = data.getDeviceID();
        statisticsBean.appKey = data.getAppKey();
        statisticsBean.appv = data.getAppV();
        statisticsBean.mcode = data.getMcode();
        statisticsBean.uthn = data.getUthn();
        statisticsBean.uturl = data.getUtUrl();

        statisticsBean.userId = data.getUserId();
        statisticsBean.posid = data.getPageUniqueCode();

        statisticsBean.appRunningState = data.getApplicationState();

        // expose source only applies to exposure events
        if("0".equals(statisticsBean.utp)){
            statisticsBean.exposeSource = data.getExposeSource();
        }

        // Runs only after every field above has been read, so whatever it changes on data does not
        // reach the returned bean.
        data.changeUtrpUrl();

        return statisticsBean;
    }

    public static JsonObject covert2JsonObject(DataPairs data){
        JsonObject result = new JsonObject();

        if (data == null || data.size() == 0) {
            return result;
        }

        String utp = data.getEventType();
        // requestTime stays the raw string here, so a non-numeric value passes through instead of
        // throwing as it does in convert.
        result.addProperty("requestTime", data.getRequestTime());
        result.addProperty("uttl", data.getEventName());
        result.addProperty("utp", utp);
        result.addProperty("utrp", data.getEventId());
        result.addProperty("utrpUrl", data.getUtrpUrl());
        result.addProperty("extendFields", data.getExtendFields());


        result.addProperty("vs", data.getChannel());
        result.addProperty("os", data.getDeviceOS());
        result.addProperty("osv", data.getDeviceOSV());
        result.addProperty("model", data.getDeviceModel());
        result.addProperty("deviceId", data.getDeviceID());
        result.addProperty("appKey", data.getAppKey());
        result.addProperty("appv", data.getAppV());
        result.addProperty("mcode", data.getMcode());
        result.addProperty("uthn", data.getUthn());
        result.addProperty("uturl", data.getUtUrl());

        result.addProperty("userId", data.getUserId());
        result.addProperty("posid", data.getPageUniqueCode());
        result.addProperty("appRunningState", data.getApplicationState());

        // For any type other than "0", including null, the exposeSource key is left out entirely
        // rather than added with a null value.
        if("0".equals(utp))
            result.addProperty("exposeSource", data.getExposeSource());

        data.changeUtrpUrl();

        return result;
    }
}
