/*
 * Builds tracking events as DataPairs models and hands them to TraceService.onEvent. The
 * six-argument saveStatisticsPoint fills the model from getInstance, records the point in
 * latestPoint and sends it, and the five-argument form sends an empty exposure source.
 * convertModel fills a model the same way but returns it unsent. The DataPairs overload sends a
 * ready model and skips null or empty ones.
 */
package com.yt.statistics;

import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.util.MsgLogger;

public class StatisticsLogger {
    /*
    关于埋点
    "0"	页面进入事件
    "1"	点击事件
    "4"	模块曝光事件
    "5"	Page启动
    "6"	Page停止
    * */
    public static final String ENTER_PAGE = "0";
    public static final String ELEMENT_CLICK = "1";
    public static final String AREA_EXPOSE = "4";
    public static final String PAGE_START = "5";
    public static final String PAGE_STOP = "6";
    public static final String CHANEL = "6.0.0.0.0";
    public static final String BIZ_SPECIAL_PAGE = "001";
    public static final String DEFAULT_PAGE_CODE = "6.4.50.0.0"; //默认页面标识
    private static String pagePoint = "";
    private static String prePointCode = "";
    private final static String GOODS_DETAIL = "application/detail.html";
    private static String latestPoint = "";
    /**
     * new statistis upload
     *
     * @param eventName    事件名称
     * @param eventType    类型
     * @param prePoint     前一个埋点
     * @param point        埋点
     * @param extendFields  扩展字段
     */
    public static void saveStatisticsPoint(String eventName, String eventType, String prePoint, String point, String extendFields) {
        // Same as the full upload with an empty exposure source.
        saveStatisticsPoint(eventName, eventType, prePoint, point, extendFields, "");
    }

    /**
     * new statistis upload
     *
     * @param eventName    事件名称
     * @param eventType    类型
     * @param prePoint     前一个埋点
     * @param point        埋点
     * @param extendFields  扩展字段
     * @param exposeSource 曝光来源
     */
    public static void saveStatisticsPoint(String eventName, String eventType, String prePoint, String point, String extendFields, String exposeSource) {
        // Overwritten on every upload, so it holds only the most recent point.
        latestPoint = point;
        MsgLogger.d("StatisticsService", point);
        DataPairs m = DataPairs.getInstance();
        m.eventName(eventName);
        m.eventType(eventType);
        m.eventId(point);
        m.extendFields(extendFields);
        m.exposeSource(exposeSource);
        TraceService.onEvent(m);
    }


    public static void saveStatisticsPoint(DataPairs statisticalModel) {
        // A null model or one with no pairs is dropped without reaching TraceService.
        if (statisticalModel == null || statisticalModel.size() == 0) return;
        TraceService.onEvent(statisticalModel);
    }

    /**
     * Fills the model exactly as the six-argument upload does, but does not log, touch latestPoint
     * or send. A caller can adjust the result and then pass it to saveStatisticsPoint(DataPairs).
     */
    public static DataPairs convertModel(String eventName, String eventType, String prePoint, String point, String extendFields, String exposeSource) {
        DataPairs m = DataPairs.getInstance();
        m.eventName(eventName);
        m.eventType(eventType);
        m.eventId(point);
        m.extendFields(extendFields);
        m.exposeSource(exposeSource);
        return m;
    }
}
