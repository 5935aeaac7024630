/*
 * Attaches tracking data to Android views and turns raw maps keyed by short codes into DataPairs
 * objects. The three binding methods all write the same view tag id, so a later call replaces
 * whatever an earlier one stored, either a Map or a DataPairs, and code that reads the tag must
 * handle both. The conversion method returns a DataPairs for the caller to use. The area-expose
 * methods build their own DataPairs with event type "4" and send them straight to
 * TraceService.onEvent.
 */
package com.zalrerio.codeless.util;

import android.view.View;

import com.zalrerio.codeless.R;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.redpil.DataPairs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于倾倒埋点参数的类
 *
 */
public class TraceCarrier {
    //for red_pil data model keys.
    public static final String KEY_REDPIL_ID = "redpilId";//string 埋点ID
    public static final String KEY_REDPIL_EVENT_NAME = "redpilEventName";//string 埋点名称
    public static final String KEY_EXTENDFIELDS = "extendFields";//string 扩展字段，json格式
    public static final String KEY_PAGE_NAME = "pageName";//string 页面名称
    public static final String KEY_PAGE_TYPE = "pageType"; //string 页面类型
    public static final String KEY_UTP_TYPE = "utpType";//string 上报类型
    public static final String KEY_H5URL = "h5Url";//string h5页面的url地址


    //透传代码埋点，默认tag
    private static final int EVENT_ATTRS_ID = R.id.zalrerio_trace_view_tag;

    /**
     * 捆绑埋点信息到对应的view上
     * @param view 用于承载的view
     * @param redpilId 透传的自定义redpilId
     * @param extendFields 透传的自定义字段(json)
     */
    @Deprecated
    public static void setExtendFields(View view, String redpilId, String extendFields) {
        // A null view is ignored silently and no tag is written.
        if(view != null){
            Map<String,String> params = new HashMap<>(2);
            params.put(KEY_REDPIL_ID, redpilId);
            params.put(KEY_EXTENDFIELDS, extendFields);
            // This overwrites any tag stored earlier under the same id, including a DataPairs set
            // by bindDataPairs.
            view.setTag(EVENT_ATTRS_ID,params);
        }
    }

    /**
     * 捆绑透传参数到对应的view
     * @param view 用于承载的view
     * @param params 自定义参数
     */
    @Deprecated
    public static void setTraceParams(View view, Map<String,String> params) {
        // A null params leaves the existing tag in place rather than clearing it.
        if(view != null && params != null){
            view.setTag(EVENT_ATTRS_ID,params);
        }
    }

    /**
     * 数据捆绑
     * @param view 用于承载的view
     * @param dataPairs 埋点数据
     */
    public static void bindDataPairs(View view,DataPairs dataPairs){
        if(view != null){
            // Unlike the map variants, a null dataPairs is not checked and is stored as the tag
            // value, which clears any earlier binding.
            view.setTag(EVENT_ATTRS_ID,dataPairs);
        }
    }

    //转换数据为data-model
    public static DataPairs convert(Map<String,Object> params){
        // The instance is obtained before the size check, so a null or empty map returns an object
        // with none of the fields below set by this method.
        DataPairs dataPairs = DataPairs.getInstance();
        if(params != null && params.size() > 0){
            //ut-title
            Object eventName = params.get("uttl");
            Object requestTime = params.get("requestTime");
            eventName = params.get("uttl");
            //ut-trace-redpil-id
            Object eventId = params.get("utrp");
            //ut-page-type
            Object eventType = params.get("utp");
            //ext-fields
            Object extendFields = params.get("extendFields");
            //needAreaExpose
            Object needAreaExpose = params.get("areaExpose");
            //urlStr
            Object urlStr = params.get("urlStr");

            // Each missing key becomes an empty string rather than null, and non-string values go
            // through String.valueOf, so a Long 1500 under "requestTime" becomes "1500".
            dataPairs.requestTime(requestTime != null? String.valueOf(requestTime):"");
            dataPairs.eventName(eventName != null? String.valueOf(eventName):"");
            dataPairs.eventId(eventId != null? String.valueOf(eventId):"");
            dataPairs.eventType(eventType != null? String.valueOf(eventType):"");
            dataPairs.extendFields(extendFields != null? String.valueOf(extendFields):"");
            dataPairs.utUrl(urlStr != null? String.valueOf(urlStr):"");

            // String.valueOf(null) yields "null", so a missing key gives false. Boolean.TRUE or
            // "true" gives true, while "True" or "1" gives false.
            boolean needExpose = "true".equals(String.valueOf(needAreaExpose));
            dataPairs.needAreaExpose(needExpose);
        }
        return dataPairs;
    }

    /**
     * This handles one raw exposure record and reports it only if it carries a "utrp" id.
     */
    public static void areaExposeDataTransform(HashMap<String,Object> traceData){
        if(traceData != null && traceData.size() > 0){
            DataPairs dataPairs = DataPairs.getInstance();
            //ut-title
            Object eventName = traceData.get("uttl");
            eventName = traceData.get("uttl");
            //ut-trace-redpil-id
            Object eventId = traceData.get("utrp");
            //ut-page-type
            Object eventType = traceData.get("utp");
            //ext-fields
            Object extendFields = traceData.get("extendFields");
            //endTime
            Object endTime = traceData.get("endTime");
            // Only a missing or null id is rejected; an empty string passes and is reported as an
            // empty id.
            if(eventId == null){
                MsgLogger.e("areaExposeDataTransform,error parse utrp is null,current data="+traceData.toString());
                return;
            }
            dataPairs.eventName(eventName != null? String.valueOf(eventName):"");
            dataPairs.eventId(String.valueOf(eventId));
            // The type is always set to "4", the code the list variant marks as exposure.
            dataPairs.eventType("4");
            dataPairs.extendFields(extendFields != null? String.valueOf(extendFields):"");
            // The record's "endTime" fills the request time field, and it becomes an empty string
            // when absent.
            dataPairs.requestTime(endTime != null? String.valueOf(endTime):"");
            //直接上传
            TraceService.onEvent(dataPairs);
        }
    }

    /**
     * This is the batch form of the method above, with one onEvent call for each entry that has a
     * "utrp" id.
     */
    public static void areaExposeDataTransform(List<HashMap<String,Object>> traceDatas){
        if(traceDatas != null && traceDatas.size() > 0){
            for(HashMap<String,Object> traceData:traceDatas){
                // An instance is obtained for every entry, including those later skipped for
                // lacking an id.
                DataPairs dataPairs = DataPairs.getInstance();
                //ut-title
                Object eventName = traceData.get("uttl");
                eventName = traceData.get("uttl");
                //ut-trace-redpil-id
                Object eventId = traceData.get("utrp");
                //ut-page-type
                Object eventType = traceData.get("utp");
                //ext-fields
                Object extendFields = traceData.get("extendFields");
                //endTime
                Object endTime = traceData.get("endTime");
                if(eventId == null){
                    MsgLogger.e("areaExposeDataTransform,error parse utrp is null,current data="+traceData.toString());
                    // Using continue instead of return means one bad entry does not stop the rest
                    // of the list from being reported.
                    continue;
                }
                dataPairs.eventName(eventName != null? String.valueOf(eventName):"");
                dataPairs.eventId(String.valueOf(eventId));
                dataPairs.eventType("4");//曝光
                dataPairs.extendFields(extendFields != null? String.valueOf(extendFields):"");
                dataPairs.requestTime(endTime != null? String.valueOf(endTime):"");
                //直接上传
                TraceService.onEvent(dataPairs);
            }
        }
    }
}
