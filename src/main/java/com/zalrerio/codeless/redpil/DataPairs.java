/*
 * Builds the key/value pairs for one tracking event, in a HashMap of strings. The chained setters
 * store under fixed key constants and return the same map, and most getters turn a missing value
 * into "". The channel, device, app, monitor-code and user-id getters never read the map; they ask
 * InfoStone or TraceService each time they are called. A static prePointCode is shared by every
 * instance: changeUtrpUrl writes the current event id into it for browse and click events, and
 * getUtrpUrl hands it to later events.
 */
package com.zalrerio.codeless.redpil;

import android.text.TextUtils;

import cn.zalrerio.info.InfoStone;

import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.exception.IErrorHandler;

import java.util.HashMap;

public class DataPairs extends HashMap<String, String> {

    /**
     * Both constructors are private, so new maps come only from here or from copyData; each call
     * returns a new, empty map.
     */
    public static DataPairs getInstance() {
        return new DataPairs();
    }

    private DataPairs() {
        super();
    }

    /**
     * Copies every mapping of other into the new map; the String values are immutable, so sharing
     * them is harmless.
     */
    private DataPairs(DataPairs other) {
        super(other);
    }

    /**
     * 次要维度 --> 事件名称
     */
    public DataPairs eventName(String eventName) {
        // Null is stored as "", so the key is always present after this call and getEventName
        // can't tell a null argument from "".
        put(KEY_UTTL, eventName == null ? "" : eventName);
        return this;
    }

    public String getEventName() {
        String value = get(KEY_UTTL);
        return value == null ? "" : value;
    }

    /**
     * 次要维度 -->  事件类型
     */
    public DataPairs eventType(String eventType) {
        put(KEY_UTP, eventType == null ? "" : eventType);
        return this;
    }

    public String getEventType() {
        String value = get(KEY_UTP);
        return value == null ? "" : value;
    }

    /**
     * 主要维度 -->  事件id,点位码
     */
    public DataPairs eventId(String eventId) {
        put(KEY_UTRP, eventId == null ? "" : eventId);
        return this;
    }

    public String getEventId() {
        String value = get(KEY_UTRP);
        return value == null ? "" : value;
    }

    /**
     * 次要维度 -->  扩展字段
     */
    public DataPairs extendFields(String extendFields) {
        put(KEY_EXTEND_FIELDS, extendFields == null ? "" : extendFields);
        return this;
    }

    public String getExtendFields() {
        String value = get(KEY_EXTEND_FIELDS);
        return value == null ? "" : value;
    }

    /**
     * 当前触发埋点所在页面URL
     *
     * @param uturl 页面URL
     */
    public DataPairs utUrl(String uturl) {
        // Unlike the setters above, a null url is stored as null; getUtUrl still reports it as "".
        put(KEY_UTURL, uturl);
        return this;
    }

    public String getUtUrl() {
        String value = get(KEY_UTURL);
        return value == null ? "" : value;
    }

    /**
     * 当前埋点所在tabIndex
     */
    public DataPairs ceilPosition(int index) {
        // Stored as decimal text, e.g. index 3 becomes "3"; getCeilPosition returns null, not "",
        // when this was never called.
        put(KEY_CEIL_POSITION, String.valueOf(index));
        return this;
    }

    public String getCeilPosition() {
        return get(KEY_CEIL_POSITION);
    }

    /**
     * 当前渠道，获取不到时使用默认渠道
     */
    public String getChannel() {
        // The channel comes from InfoStone, not from the map; a null there yields DEF_CHANNEL.
        return InfoStone.getVs() != null ? InfoStone.getVs() : DEF_CHANNEL;
    }

    /**
     * 客户端平台标识
     */
    public String getDeviceOS() {
        // These device and app getters pass through whatever InfoStone returns at call time, with
        // no "" substitution.
        return InfoStone.getOs();
    }

    /**
     * 客户端Android系统版本号
     */
    public String getDeviceOSV() {
        return InfoStone.getOsv();
    }

    /**
     * 机型
     */
    public String getDeviceModel() {
        return InfoStone.getModel();
    }

    /**
     * 用户设备唯一标识
     */
    public String getDeviceID() {
        return InfoStone.getDeviceId();
    }

    public String getAppKey() {
        return InfoStone.getAppKey();
    }

    public String getAppV() {
        return InfoStone.getAppV();
    }

    public String getUthn() {
        // Always "", whatever the map holds.
        return "";
    }

    public String getMcode() {
        String code = TraceService.getMonitorCode();
        return code == null ? "" : code;
    }

    /**
     * 用户ID，获取不到时由错误处理器提供并上报错误
     */
    public String getUserId() {
        String userId = InfoStone.getUserId();
        // Null and empty ids both take this path; without a registered handler the method ends
        // with "".
        if (TextUtils.isEmpty(userId)) {
            IErrorHandler handler = TraceService.getErrorHandler();
            if (handler != null) {
                // The handler's id replaces the missing one and an error naming the device id is
                // raised; if the handler also returns null, the result is "".
                userId = handler.acquireUserId();
                TraceService.getErrorHandler().onError(8000, "Trace Error userId is null and deviceId=" + InfoStone.getDeviceId());
            }
        }
        return userId == null ? "" : userId;
    }

    /**
     * 次要维度 -->  事件上报来源
     */
    public DataPairs exposeSource(String value) {
        put(KEY_EXPOSE, value == null ? "" : value);
        return this;
    }

    public String getExposeSource() {
        String value = get(KEY_EXPOSE);
        return value == null ? "" : value;
    }

    /**
     * Fallback returned by getChannel when InfoStone reports no channel.
     */
    public static final String DEF_CHANNEL = "6.0.0.0.0";

    public static final String KEY_UTTL = "uttl";// 事件名称类目
    public static final String KEY_UTP = "utp";// 事件类型
    public static final String KEY_UTRP = "utrp";// 事件ID
    public static final String KEY_UTRP_URL = "utrpUrl";
    public static final String KEY_EXTEND_FIELDS = "extendFields";// 扩展字段
    public static final String KEY_UTURL = "uturl";// 事件产生的原始页面URL

    public static final String KEY_PAGE_UID = "posid";// 页面唯一标识
    public static final String KEY_EXPOSE = "exposeSource";// 事件上报来源
    public static final String KEY_DEVICE_OS = "os";// 设备OS

    public static final String KEY_DEVICE_MODEL = "model";// 设备型号

    public static final String KEY_APP_KEY = "appKey"; // app key
    public static final String KEY_APPV = "appv"; // app version

    public static final String KEY_URL_STR = "urlStr"; // 上报URL
    public static final String KEY_CEIL_POSITION = "position";//当前埋点所在Tabindex
    public static final String KEY_VS = "vs"; // 渠道
    public static final String KEY_AREA_EXPOSE = "areaExpose";// 是否需要区域曝光
    public static final String KEY_REQUEST_TIME = "requestTime";// 请求时间
    public static final String KEY_APPLICATION_STATE = "appRunningState";// 应用状态，前台or后台
    public static final String KEY_DATA_UNIQUE_ID = "dataUniqueId";// 数据的唯一id
    private static final int VIEW_TRACE_TAG = 2063773038;


    /**
     * A page event has a type of exactly "0"; an unset type reads as "" and so is not one.
     */
    public boolean isPageEvent() {
        return "0".equals(getEventType());
    }

    /**
     * 当前触发埋点的源页面
     */
    private static String prePointCode = "";

    /**
     * Only browse ("0") and click ("1") events whose id is not the one excluded string update the
     * shared code. For example, type "1" with id "A" sets it to "A", while type "2" leaves it as
     * it was. Because prePointCode is static, the value carries over to every later DataPairs.
     */
    public void changeUtrpUrl() {
        boolean changeH = !"6.4.50.0.0".equals(getEventId());
        // 浏览或点击事件
        boolean changeP = "0".equals(getEventType()) || "1".equals(getEventType());
        if (changeH && changeP) {
            // An event with no id set gives "" here, which clears the shared code.
            prePointCode = getEventId();
        }
    }

    /**
     * 当前触发事件的源页面CODE
     * 浏览事件 或者 点击事件
     */
    public String getUtrpUrl() {
        // Gives the id from the latest qualifying changeUtrpUrl call on any instance, or "" before
        // any such call; nothing in this map is read.
        return prePointCode == null ? "" : prePointCode;

    }

    /**
     * 是否需要区域曝光处理
     */
    public DataPairs needAreaExpose(boolean needAreaExpose) {
        // Stored as "true" or "false"; shouldAreaExpose accepts only exactly "true", so an unset
        // key means false.
        put(KEY_AREA_EXPOSE, String.valueOf(needAreaExpose));
        return this;
    }

    public boolean shouldAreaExpose() {
        return "true".equals(get(KEY_AREA_EXPOSE));
    }


    /**
     * 当前埋点的系统自动生成的唯一标识
     */
    public DataPairs pageUniqueCode(String pageUniqueCode) {
        put(KEY_PAGE_UID, pageUniqueCode);
        return this;
    }

    public String getPageUniqueCode() {
        String value = get(KEY_PAGE_UID);
        return value == null ? "" : value;
    }

    /**
     * 请求时间，未设置时取当前时间
     */
    public DataPairs requestTime(String reqestTime) {
        put(KEY_REQUEST_TIME, reqestTime);
        return this;
    }

    public String getRequestTime() {
        String reqestTime = get(KEY_REQUEST_TIME);
        // When unset or empty, each call builds a new System.currentTimeMillis string, so repeated
        // calls on such a map can return different times.
        return TextUtils.isEmpty(reqestTime) ?  System.currentTimeMillis()  + "" : reqestTime;
    }


    /**
     *应用状态，前台or后台
     */
    public DataPairs applicationState(String applicationState){
        put(KEY_APPLICATION_STATE, applicationState);
        return this;
    }
    public String getApplicationState() {
        String value = get(KEY_APPLICATION_STATE);
        return value == null ? "" : value;
    }

    /**
     * 数据的唯一id
     *
     * @param dataUniqueId 数据唯一id
     */
    public DataPairs dataUniqueId(String dataUniqueId) {
        put(KEY_DATA_UNIQUE_ID, dataUniqueId);
        return this;
    }

    public String getDataUniqueId(){
        // Returns null when unset, unlike most getters.
        return get(KEY_DATA_UNIQUE_ID);
    }

    public DataPairs addNullableValue(String key, String v) {
        // Skips null or empty keys but stores v as given, null included.
        if (!TextUtils.isEmpty(key)) {
            put(key, v);
        }
        return this;
    }

    public DataPairs addNotNullValue(String key, String v) {
        // A null v stores nothing, so any earlier value under key remains.
        if (!TextUtils.isEmpty(key) && v != null) {
            put(key, v);
        }
        return this;
    }

    public static DataPairs copyData(DataPairs from) {
        // The result is a separate map, so later puts on either map don't show in the other; from
        // must not be null, since the HashMap copy constructor rejects it.
        return new DataPairs(from);
    }
}
