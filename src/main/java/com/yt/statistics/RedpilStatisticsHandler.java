/*
 * Turns page lifecycle callbacks from activities and fragments into tracking events sent through
 * TraceService.onEvent. The start, stop and view-pager slide entry points first resolve an event
 * id. They try caller extras, then the two parse interceptors, and for activities finally a
 * native-page fallback through the expose parser. They then emit a page-enter exposure tagged
 * forward or back, and a lifecycle event carrying a per-page unique code and foreground/background
 * durations. Per-page state lives in static maps keyed by the page object's hashCode, and
 * releasePageRecord drops it. Exposures are suppressed while the switch flag set by
 * appForeAndBackgroundSwitch is true, unless the top activity is the third-party entry or the
 * source is push.
 */
package com.yt.statistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.zalrerio.codeless.core.DataCore;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.util.DefaultParseInterceptor;
import com.zalrerio.codeless.util.JsonUtil;
import com.zalrerio.codeless.util.MsgLogger;
import com.zalrerio.codeless.util.NavRouterInterceptor;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.statistics.annotation.IgnoreTracePage;
import com.yt.statistics.annotation.ManualTracePage;
import com.yt.statistics.config.IExposeParser;
import com.yt.statistics.config.IHopMonitorRegistry;
import com.yt.statistics.storage.ExposeRecord;
import com.yt.statistics.storage.RedpillVO;
import com.yt.statistics.storage.RpPageExtra;
import com.yt.statistics.viewpager.MultiTabHelper;

import java.util.HashMap;

public class RedpilStatisticsHandler {
    /**
     * Millisecond request times, as strings, of the last lifecycle start and stop seen while the
     * switch flag was set. They are static, so the durations computed in
     * pageLifeCycleEventIntercept compare across different pages. Both are empty until the first
     * such event.
     */
    private static String lastForegroundTime = "";
    private static String lastBackgroundTime = "";
    private static final String SWITCH_FOREGROUND = "foreground";
    private static final String SWITCH_BACKGROUND = "background";
    private static final String THIRD_ENTRY_ACTIVITY = "com.yt.defaultpage.ThirdEnterActivity";
    /**
     * Set only by appForeAndBackgroundSwitch. While true, shouldInterceptPageExposed can drop
     * exposures, and lifecycle events carry an application state and durations.
     */
    private boolean isAppStatusSwitched;
    /**
     * Full class name of the top activity at the last switch call; isThirdAppAwake compares it
     * with THIRD_ENTRY_ACTIVITY.
     */
    private String activityFullName;
    private static final String EXPOSE_BACK_FLAG = "back";//后退返回浏览(非首刷浏览)
    private static final String EXPOSE_FORWARD_FLAG = "forward";//正常浏览(首刷)
    private static final String MALL_SCHEME_ACTIVITY = "MallSchemeActivity";
    /**
     * Keyed by the hashCode of an activity or fragment object. Each ExposeRecord holds the start
     * count read by calculatePageExposeFlag and the unique code in the form hashCode_requestTime.
     * Entries stay until releasePageRecord removes them.
     */
    private static SparseArray<ExposeRecord> pageRecords = new SparseArray<>();//页面相关缓存
    /**
     * Maps an activity hashCode to the scheme record that sat in the shared slot when
     * interceptWebPage matched a web page. The entry is removed by parseWebPageExposeSource or by
     * releasePageRecord(Activity).
     */
    private static HashMap<Integer, HashMap<String, Object>> webPageSchemeBackup = new HashMap<>();//scheme参数备份
    /**
     * Holds a single entry under the MALL_SCHEME_ACTIVITY key.
     */
    private static HashMap<String, HashMap<String, Object>> schemeCachedMap = new HashMap<>(2);//公用临时scheme参数存储容器（一次保存一次重置）

    /**
     * Lazy holder: the single instance is created when getInstance first touches this class, and
     * class initialisation runs only once.
     */
    private static class Holder {
        private static final RedpilStatisticsHandler INSTANCE = new RedpilStatisticsHandler();
    }

    public static RedpilStatisticsHandler getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Overwrites the shared slot. interceptWebPage copies whatever is stored here at that moment
     * into the per-activity backup.
     */
    public static void updateSchemeRecord(HashMap<String, Object> schemeRecordMap) {
        schemeCachedMap.put(MALL_SCHEME_ACTIVITY, schemeRecordMap);
    }

    public static HashMap<String, Object> getSchemeRecord() {
        return schemeCachedMap.get(MALL_SCHEME_ACTIVITY);
    }

    /**
     * Stores null instead of removing the key, so getSchemeRecord returns null both before any
     * update and after a reset.
     */
    public static void resetSchemeRecord() {
        schemeCachedMap.put(MALL_SCHEME_ACTIVITY, null);
    }

    private RedpilStatisticsHandler() {

    }

    /**
     * Used by parsePageEvent only when extras is null. defaultParseInterceptor runs first, and
     * navRouterInterceptor runs only if the first yields an empty event id.
     */
    private final DefaultParseInterceptor defaultParseInterceptor = new DefaultParseInterceptor();
    private final NavRouterInterceptor navRouterInterceptor = new NavRouterInterceptor();

    //-------------------------手游框架自动补点信息------------------------------------------------------------------

    public void autoPageEvent(Activity activity, RpPageExtra extras) {
        // Only logs the call; no event is sent from either overload.
        MsgLogger.d("autoPageEvent,activity=" + activity + ",extras=" + extras);
    }

    public void autoPageEvent(Fragment fragment, RpPageExtra extras) {
        MsgLogger.d("autoPageEvent,fragment=" + fragment + ",extras=" + extras);
    }

    //-------------------------手游框架自动补点信息------------------------------------------------------------------

    //-------------------------公共平台自定义点位事件------------------------------------------------------------------

    /**
     * Activity页面自定义事件
     */
    public static void customPageEvent(Activity activity, RpPageExtra extras) {
        // Uses the same gate as automatic exposures. During a switch, the custom event is dropped
        // unless the source is push or the third-party entry activity is on top.
        String exposeSource = InnerProxy.parseSource(activity);
        if (getInstance().shouldInterceptPageExposed(exposeSource)) {
            return;
        }

        customPageParse(activity, extras, exposeSource);
    }

    /**
     * Fragment页面自定义事件
     */
    public static void customPageEvent(Fragment fragment, RpPageExtra extras) {
        String exposeSource = InnerProxy.parseSource(fragment);
        if (getInstance().shouldInterceptPageExposed(exposeSource)) {
            return;
        }

        customPageParse(fragment, extras, exposeSource);
    }

    /**
     * Extras take priority over the ManualTracePage annotation, which is read only when extras is
     * null. Extras with a null statisticsCode therefore give an empty id and no event. Events go
     * out with type "0" and the fixed position "6.0.0.0.0".
     */
    private static void customPageParse(Object context, RpPageExtra extras, String exposeSource) {
        if (context == null) {
            return;
        }

        //自定义优先级>annotation
        String title = "";
        String eventId = "";
        String extendFields = "";
        if (extras != null) {
            eventId = extras.statisticsCode != null ? extras.statisticsCode : eventId;
            extendFields = extras.extendFields != null ? extras.extendFields : extendFields;
            title = extras.title != null ? extras.title : title;
        } else {
            ManualTracePage annotation = context.getClass().getAnnotation(ManualTracePage.class);
            if (annotation != null) {
                eventId = annotation.eventId();
                title = annotation.title();
            }
        }
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        TraceService.onEvent(StatisticsLogger.convertModel(title, "0", "6.0.0.0.0", eventId, extendFields, exposeSource));
    }

    /**
     * Resolves the event fields from extras or, when extras is null, from the interceptors. Null
     * fields in extras fall back to empty strings. The navRouterInterceptor result supplies only
     * id and name, so extendFields keeps the first interceptor's value. The request time is taken
     * once here and later serves as the lifecycle timestamp and inside the page unique code.
     */
    private DataPairs parsePageEvent(Object context, RpPageExtra extras, String exposeSource, String eventType) {
        String eventName = "";
        String eventId = "";
        String extendFields = "";

        long requestTime = System.currentTimeMillis();
        String strRequestTime = requestTime + "";
        if (extras != null) {
            eventId = extras.statisticsCode != null ? extras.statisticsCode : eventId;
            extendFields = extras.extendFields != null ? extras.extendFields : extendFields;
            eventName = extras.title != null ? extras.title : eventName;
        } else {

            //【优先级】 P1: RedpilParse.透传属性  >  P2: RedpilParse.属性  >  P3: NavRouterInterceptor.utrp、uttl

            RedpillVO redpillVO = defaultParseInterceptor.parse(context);
            if (redpillVO != null) {
                eventId = redpillVO.utrp;
                eventName = redpillVO.uttl;
                extendFields = redpillVO.extendFields;
            }

            if (TextUtils.isEmpty(eventId)) {
                RedpillVO defaultVO = navRouterInterceptor.parse(context);
                if (defaultVO != null) {
                    eventId = defaultVO.utrp;
                    eventName = defaultVO.uttl;
                }
            }
        }

        // Every field resolved above is written into the container, including empty ones, together
        // with the given type and source.
        DataPairs dataPairs = DataPairs.getInstance();
        dataPairs.requestTime(strRequestTime)
                .eventName(eventName)
                .eventType(eventType)
                .eventId(eventId)
                .extendFields(extendFields)
                .exposeSource(exposeSource);
        return dataPairs;
    }

    /**
     * Resolves only the event id, passing an empty source and type. It falls back to the
     * ManualTracePage eventId when extras and both interceptors give nothing. On that fallback
     * path getClass is called on context, so context must not be null there.
     */
    public String parsePageCode(Object context, RpPageExtra extras) {
        DataPairs tmpPageEvent = parsePageEvent(context, extras, "", "");
        String code = tmpPageEvent.getEventId();
        if (TextUtils.isEmpty(code)) {
            ManualTracePage annotation = context.getClass().getAnnotation(ManualTracePage.class);
            if (annotation != null) {
                code = annotation.eventId();
            }
        }
        return code;
    }

    /**
     * 手动埋点上报,手游框架自动调用
     */
    private void sdkAutoPage(Object context, RpPageExtra extras, String exposeSource, String eventType) {
        if (context == null) {
            return;
        }

        //遵循APT注解拦截不需要进行页面追踪的属性
        IgnoreTracePage tracePage = context.getClass().getAnnotation(IgnoreTracePage.class);
        if (tracePage != null) {
            return;
        }

        DataPairs tmpPageEvent = parsePageEvent(context, extras, exposeSource, eventType);

        //埋点数据完整时，才进行打点上报
        if (!TextUtils.isEmpty(tmpPageEvent.getEventId())) {
            //①页面暴露
            pageEnterEventIntercept(context, exposeSource, tmpPageEvent);

            //②声明周期上报
            String requestTime = tmpPageEvent.getRequestTime();
            // The exposure step may have written page_expose_flag into tmpPageEvent's
            // extendFields. The lifecycle step strips it on a copy and reuses the same request
            // time, so any newly generated unique code embeds this exposure's timestamp.
            pageLifeCycleEventIntercept(context, tmpPageEvent, requestTime, eventType);
        } else {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                recordNativePageEvent(activity, tmpPageEvent.getRequestTime(), eventType, exposeSource);
            }
        }
    }

    /**
     * 单页面内多TAB页面滑动埋点上报（只有页面滑入、滑出两种状态）
     */
    private void viewPagerSlideEvent(Object context, RpPageExtra extras, String exposeSource, String eventType) {
        if (context == null) {
            return;
        }

        //遵循APT注解拦截不需要进行页面追踪的属性
        IgnoreTracePage tracePage = context.getClass().getAnnotation(IgnoreTracePage.class);
        if (tracePage != null) {
            return;
        }

        DataPairs tmpPageEvent = parsePageEvent(context, extras, exposeSource, eventType);

        //埋点数据完整时，才进行打点上报
        if (!TextUtils.isEmpty(tmpPageEvent.getEventId())) {
            //①tab滑动暴露
            if ("0".equals(tmpPageEvent.getEventType())) {
                tmpPageEvent = calculateTabSlideExposeFlag(tmpPageEvent);
                TraceService.onEvent(tmpPageEvent);
                MsgLogger.e("PageEvent-pageEnter,dataPairs=" + tmpPageEvent);
            }

            //②声明周期上报
            String requestTime = tmpPageEvent.getRequestTime();
            pageLifeCycleEventIntercept(context, tmpPageEvent, requestTime, eventType);
        }
    }

    /**
     * 区域埋点
     *
     * @param title          页面标题
     * @param eventType      事件类型
     * @param eventId        统计code
     * @param eventExtension 扩展字段
     */
    public static void customPageAreaEvent(String title, String eventType, String eventId, String eventExtension) {
        if (eventId == null) {
            return;
        }
        TraceService.onEvent(StatisticsLogger.convertModel(title, eventType, "6.0.0.0.0", eventId, eventExtension, ""));
    }

    /**
     * 通用事件上报接口
     */
    @Deprecated
    public static void saveStatisticsPoint(String title, String eventType, String pos, String eventId, String eventExtension) {
        saveStatisticsPoint(title, eventType, pos, eventId, eventExtension, "");
    }

    @Deprecated
    public static void saveStatisticsPoint(String title, String eventType, String pos, String eventId, String eventExtension, String exposeSource) {
        if ("0".equals(eventType)) {
            if (!getInstance().shouldInterceptPageExposed(exposeSource)) {
                TraceService.onEvent(StatisticsLogger.convertModel(title, eventType, pos, eventId, eventExtension, exposeSource));
            }
        } else {
            TraceService.onEvent(StatisticsLogger.convertModel(title, eventType, pos, eventId, eventExtension, exposeSource));
        }
    }

    //-------------------------公共baseLib自动补点事件------------------------------------------------------------------

    /**
     * 拓展使用：通用事件上报接口，可用于原生页面埋点
     */
    public static void saveStatisticsPoint(DataPairs dataPairs) {
        if (dataPairs == null || dataPairs.size() == 0) {
            return;
        }
        if ("0".equals(dataPairs.getEventType())) {
            if (!getInstance().shouldInterceptPageExposed(dataPairs.getExposeSource())) {
                TraceService.onEvent(dataPairs);
            }
        } else {
            TraceService.onEvent(dataPairs);
        }
    }

    /**
     * 记录当前  “应用程序”是否处于前后台切换状态
     *
     * @param isSwitched true-时处于前后台切换
     * @param fullName   前后台切换时当前Activity全路径名字
     */
    public void appForeAndBackgroundSwitch(boolean isSwitched, String fullName) {
        isAppStatusSwitched = isSwitched;
        activityFullName = fullName;
    }

    public boolean isAppForeAndBackgroundSwitched() {
        return isAppStatusSwitched;
    }

    public String getTopActivityFullName() {
        return activityFullName;
    }

    /**
     * 无痕手游框架监控ID注册
     *
     * @param mcode    手游框架监控ID
     * @param listener 回调对象
     */
    @Deprecated
    public void registryMonitorAK(String mcode, IHopMonitorRegistry listener) {
        TraceService.updateRunningDeviceMcode(mcode);
        if (!TextUtils.isEmpty(mcode)) {
            //自动切换缓冲队列的最大条数limit=1
            DataCore.instance().changeBufferSize(1);
        }
        if (listener != null) {
            listener.registryAK(mcode);
        }
    }

    //-------------------------公共baseLib自动补点事件------------------------------------------------------------------

    //---------------------------------PRIVATE METHODS--------------------------------------------

    private boolean isThirdAppAwake() {
        return THIRD_ENTRY_ACTIVITY.equals(activityFullName);
    }

    private boolean isPushAwake(String exposeSource) {
        return "push".equals(exposeSource);
    }

    /**
     * Returns true, meaning the exposure is dropped, only when all three conditions hold: the
     * switch flag is set, the top activity is not the third-party entry, and the source is not
     * "push". Example: switched with source "push" gives false, so the exposure is sent.
     */
    private boolean shouldInterceptPageExposed(String exposeSource) {
        //只有（App从后台切换到前台 + 非三方唤醒 + 非push唤醒）时 需要判断onCreate、onResume的依赖关系
        return getInstance().isAppForeAndBackgroundSwitched() && !isThirdAppAwake() && !isPushAwake(exposeSource);
    }

    /**
     * 某些缺乏app规划的历史混乱页面解析（特例）
     */
    public void parseFeatureTracePageEvent(Activity activity) {
        if (activity == null) {
            return;
        }
        AutoTracePage annotation = activity.getClass().getAnnotation(AutoTracePage.class);
        if (annotation != null) {
            boolean undeclaredCode = annotation.undeclaredCode();
            boolean extendsBase = annotation.extendsBase();
            if (undeclaredCode && !extendsBase) {
                recordNativePageEvent(activity, String.valueOf(System.currentTimeMillis()), "0", InnerProxy.parseSource(activity));
            }
        }
    }

    /**
     * 原生页面与web页面数据统一收集
     */
    private void recordNativePageEvent(Activity activity, String requestTime, String eventType, String exposeSource) {
        IExposeParser dataParser = TraceService.getExposeParser();
        String systemFlag = "";
        DataPairs tmpDataPairs = null;
        if (dataParser != null) {
            systemFlag = dataParser.getNativePageFlag();
            tmpDataPairs = dataParser.parseWebPageEvent(activity);//如果为web页面，可以获取到当前tab页的DataPairs
        }
        if (TextUtils.isEmpty(systemFlag)) {
            MsgLogger.e("原生页面系统标识为空");
            return;
        }

        String originEventId = "";
        if (tmpDataPairs != null) {//web页面
            // The web page name falls back to the activity's canonical class name when the parser
            // supplied none.
            String eventName = tmpDataPairs.getEventName() != null ? tmpDataPairs.getEventName() : activity.getClass().getCanonicalName();
            originEventId = tmpDataPairs.getEventId();
            tmpDataPairs.eventName(eventName)
                    .eventType(eventType)
                    .requestTime(requestTime)
                    .exposeSource(exposeSource);
        } else {//原生页面
            tmpDataPairs = DataPairs.getInstance();
            tmpDataPairs.eventName(activity.getClass().getCanonicalName())
                    .eventId(systemFlag)
                    .eventType(eventType)
                    .requestTime(requestTime)
                    .exposeSource(exposeSource);
        }

        // Pages implementing IWebPageInterceptor can opt out of the exposure. Even then, the
        // exposure goes out when the web event id equals the native flag. The lifecycle event
        // below is sent in every case.
        boolean shouldExposed = true;//是否拦截页面暴露
        if (activity instanceof IWebPageInterceptor) {//当前页面不想暴露
            shouldExposed = !((IWebPageInterceptor) activity).skipPageExpose();
        }

        if (shouldExposed) {
            pageEnterEventIntercept(activity, exposeSource, tmpDataPairs);
        } else {
            if (systemFlag.equals(originEventId)) {//web页面，且页面为单tab模式且需要暴露
                pageEnterEventIntercept(activity, exposeSource, tmpDataPairs);
            }
        }

        //原生页面也上报声明周期
        pageLifeCycleEventIntercept(activity, tmpDataPairs, requestTime, eventType);
    }

    /**
     * Returns the stored code for this object's hashCode. It returns empty when no record exists,
     * or when the record was created by recordPageStart and holds no code yet.
     */
    private String getPageUniqueCode(Object context) {
        if (context == null) {
            return "";
        }

        String pageUniqueCode = "";
        ExposeRecord scanRecord = pageRecords.get(context.hashCode());
        if (scanRecord != null) {
            pageUniqueCode = scanRecord.getPageId();
        }

        return pageUniqueCode;
    }

    /**
     * Builds the code as hashCode + "_" + requestTime, so hash 12345 at time 1000 gives
     * "12345_1000". The code is stored in the page's record, which is created with count 0 if
     * absent, and any existing start count is kept. A null context returns just "_1000" and stores
     * nothing. An empty requestTime is replaced by the current time.
     */
    private synchronized String generatePageUniqueCode(Object context, String requestTime) {
        if (TextUtils.isEmpty(requestTime)) {
            requestTime = System.currentTimeMillis() + "";
        }
        String pageUniqueCode = "_" + requestTime;
        if (context != null) {
            pageUniqueCode = context.hashCode() + pageUniqueCode;
            ExposeRecord record = pageRecords.get(context.hashCode());
            if (record == null) {
                record = new ExposeRecord("", 0);
            }
            record.setPageId(pageUniqueCode);
            pageRecords.put(context.hashCode(), record);
        }

        return pageUniqueCode;
    }

    /**
     * 主动释放自动补点缓存
     */
    public synchronized void releasePageRecord(Activity activity) {
        if (activity == null) {
            return;
        }
        releasePageRecord(activity.hashCode());
        webPageSchemeBackup.remove(Integer.valueOf(activity.hashCode()));
    }

    /**
     * 主动释放自动补点缓存
     */
    public synchronized void releasePageRecord(int contextKey) {
        pageRecords.remove(contextKey);
    }

    /**
     * Type "0" marks a page start and "6" a stop. InnerProxy reads the expose source from the page
     * object.
     */
    public void onPageStartEvent(Activity activity, RpPageExtra extras) {
        sdkAutoPage(activity, extras, InnerProxy.parseSource(activity), "0");
    }

    public void onPageStopEvent(Activity activity, RpPageExtra extras) {
        sdkAutoPage(activity, extras, InnerProxy.parseSource(activity), "6");
    }

    public void onPageStartEvent(Fragment fragment, RpPageExtra extras) {
        sdkAutoPage(fragment, extras, InnerProxy.parseSource(fragment), "0");
    }

    public void onPageStopEvent(Fragment fragment, RpPageExtra extras) {
        sdkAutoPage(fragment, extras, InnerProxy.parseSource(fragment), "6");
    }

    /**
     * Slide in and out use the same "0" and "6" types, but route through viewPagerSlideEvent.
     */
    public void onViewPagerSlideIn(Fragment fragment, RpPageExtra extras) {
        viewPagerSlideEvent(fragment, extras, InnerProxy.parseSource(fragment), "0");
    }

    public void onViewPagerSlideOut(Fragment fragment, RpPageExtra extras) {
        viewPagerSlideEvent(fragment, extras, InnerProxy.parseSource(fragment), "6");
    }

    /**
     * 页面生命周期拦截上报(包括单页面内多TAB页面的声明周期上报)
     */
    private void pageLifeCycleEventIntercept(Object context, DataPairs dataPairs, String requestTime, String eventType) {
        boolean isPageStart = "0".equals(eventType);
        String clickType = isPageStart ? "5" : "6";

        String applicationState = "";
        String backgroundTime = "";
        String foregroundTime = "";

        // Working on a copy means removing page_expose_flag does not touch the caller's pairs,
        // which may already carry the flag from the exposure step.
        DataPairs copyData = clearPageExposeFlag(dataPairs);//需要清除扩展字段中的暴露标记
        String extendFields = copyData.getExtendFields();
        if (isAppForeAndBackgroundSwitched()) {
            if (isPageStart) {
                applicationState = SWITCH_FOREGROUND;
                if (!TextUtils.isEmpty(lastBackgroundTime)) {
                    // Math.abs keeps the gap positive even if the stored time is later than this
                    // request time.
                    backgroundTime = String.valueOf(Math.abs(Long.parseLong(requestTime) - Long.parseLong(lastBackgroundTime)));
                }
                // Stored on every switched start, even the first, so the next switched stop can
                // measure foreground_time.
                RedpilStatisticsHandler.lastForegroundTime = requestTime;
            } else {
                applicationState = SWITCH_BACKGROUND;
                lastBackgroundTime = requestTime;
                if (!TextUtils.isEmpty(lastForegroundTime)) {
                    foregroundTime = String.valueOf(Math.abs(Long.parseLong(requestTime) - Long.parseLong(lastForegroundTime)));
                }
            }
        }

        // extendFields is rewritten only when a duration was computed; otherwise it passes through
        // unchanged.
        boolean needAppend = !(TextUtils.isEmpty(backgroundTime) && TextUtils.isEmpty(foregroundTime));

        if (needAppend) {
            JsonObject jsonObj = null;
            // If the existing extendFields cannot be parsed, the error is logged and jsonObj stays
            // null. The durations are then dropped and the original string kept.
            if (!TextUtils.isEmpty(extendFields)) {
                try {
                    jsonObj = JsonUtil.jsonToBean(extendFields, JsonObject.class);
                } catch (Exception e) {
                    MsgLogger.e("pageLifeCycleEventIntercept() parse extendFields error=" + e);
                }
            } else {
                jsonObj = new JsonObject();
            }
            if (jsonObj != null) {
                if (!TextUtils.isEmpty(backgroundTime)) {
                    jsonObj.addProperty("background_time", backgroundTime);
                }
                if (!TextUtils.isEmpty(foregroundTime)) {
                    jsonObj.addProperty("foreground_time", foregroundTime);
                }
                extendFields = JsonUtil.objectToJson(jsonObj);
            }
        }

        // Reuses the page's stored code if there is one; otherwise it creates one and stores it.
        String pageUniqueCode = getPageUniqueCode(context);
        if (TextUtils.isEmpty(pageUniqueCode)) {
            pageUniqueCode = generatePageUniqueCode(context, requestTime);
        }
        String similarPageUniqueCode = pageUniqueCode;
        // On a normal start (no switch), a fresh code is generated and stored, so each new visit
        // gets a new code. During a switch, or on a stop, the stored code is kept, which ties the
        // stop to its start.
        if (isPageStart && !isAppForeAndBackgroundSwitched()) {//pageOnCreate()
            //页面进入且未发生前后台切换时，重新生成当前页面的唯一标识码
            similarPageUniqueCode = generatePageUniqueCode(context, requestTime);
        }
        copyData.requestTime(requestTime)
                .eventType(clickType)
                .extendFields(extendFields)
                .pageUniqueCode(similarPageUniqueCode)
                .applicationState(applicationState);
        TraceService.onEvent(copyData);

        MsgLogger.e("PageEvent-pageLifeCycle,dataPairs=" + copyData);
    }

    /**
     * 页面暴露拦截
     */
    private void pageEnterEventIntercept(Object context, String exposeSource, DataPairs dataPairs) {
        if (getInstance().shouldInterceptPageExposed(exposeSource)) {
            return;
        }

        if ("0".equals(dataPairs.getEventType())) {
            DataPairs tmpPageData;
            boolean multiTabFlag = false;
            if (context instanceof Activity) {
                Activity tmpContext = (Activity) context;
                multiTabFlag = MultiTabHelper.Companion.checkMultiTabActive(tmpContext);
            }

            if (multiTabFlag) {//single-page-multi-tabs
                tmpPageData = calculateTabSlideExposeFlag(dataPairs);
            } else {
                int pageKey = calculatePageKey(context);
                tmpPageData = calculatePageExposeFlag(pageKey, dataPairs);
            }

            TraceService.onEvent(tmpPageData);
            MsgLogger.e("PageEvent-pageEnter,dataPairs=" + tmpPageData);
        }
    }

    /**
     * Fragments map to their activity, so fragment exposures read the activity's start count. A
     * fragment with no activity, or any other type, yields key 0.
     */
    private int calculatePageKey(Object context) {
        int pageKey = 0;
        if (context instanceof Activity) {
            pageKey = context.hashCode();
        } else if (context instanceof Fragment) {
            Fragment tmpFrgm = (Fragment) context;
            FragmentActivity activity = tmpFrgm.getActivity();
            if (activity != null) {
                pageKey = activity.hashCode();
            }
        }
        return pageKey;
    }

    //-------------------------mall内web类型页面专用-------------------------------

    /**
     * 实时获取web页面生命周期中的requestTime
     *
     * @return requestTime
     */
    public String acquireWebRequestTime(int contextKey) {
        String requestTime = "";
        ExposeRecord scanRecord = pageRecords.get(contextKey);
        if (scanRecord != null) {
            requestTime = scanRecord.getPageId();
        }

        if (requestTime != null && requestTime.length() > 0) {
            String[] requestTimes = requestTime.split("_");
            return requestTimes[1];
        }
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 实时获取原生页面生命周期中的逼真requestTime
     * native页的requestTime在页面记录时间的基础上+2，无记录时取当前时间
     *
     * @return requestTime
     */
    public String acquireSimilarNativeRequestTime(int contextKey) {
        long requestTime = System.currentTimeMillis();
        String similarRequestTime = "";
        ExposeRecord scanRecord = pageRecords.get(contextKey);
        if (scanRecord != null) {
            similarRequestTime = scanRecord.getPageId();
        }

        if (similarRequestTime != null && similarRequestTime.length() > 0) {
            String[] requestTimes = similarRequestTime.split("_");
            requestTime = Long.parseLong(requestTimes[1]) + 2;
        }
        return String.valueOf(requestTime);
    }

    /**
     * 针对scheme跳转过来的web页面处理
     */
    public DataPairs interceptWebPage(Activity activity) {
        if (activity == null) {
            return null;
        }

        if (MALL_SCHEME_ACTIVITY.equals(activity.getClass().getSimpleName())) {//过滤掉启动页面的非web页面类型
            return null;
        }

        IExposeParser parser = TraceService.getExposeParser();
        DataPairs dataPairs = null;
        if (parser != null) {
            dataPairs = parser.parseWebPageEvent(activity);
        }

        String schemeLink = null;//scheme跳转过来的web页面一般会带上一个link
        Intent intent = activity.getIntent();
        if (intent != null && intent.getExtras() != null) {
            try {
                Bundle bundle = intent.getExtras();
                for (String tKey : bundle.keySet()) {
                    Object objVal = bundle.get(tKey);
                    String singleLink = (objVal instanceof String) ? (String) objVal : "";
                    if (webLink(singleLink)) {
                        schemeLink = singleLink;
                        break;
                    }
                }
            } catch (Exception e) {
                MsgLogger.e("RedpilStatisticsHandler interceptWebPage() error =" + e);
            }
        }

        boolean mallHitFlag = dataPairs != null && !TextUtils.isEmpty(dataPairs.getUtUrl());
        boolean jumpHitFlag = "com.yt.mall.webview.webtab.WebTabActivity".equals(activity.getClass().getName());//跳转前镶入处理

        if (mallHitFlag || !TextUtils.isEmpty(schemeLink) || jumpHitFlag) {
            // getSchemeRecord may return null here. A null backup is then stored, and
            // parseWebPageExposeSource later turns it into an empty source.
            webPageSchemeBackup.put(activity.hashCode(), getSchemeRecord());//备份
        }
        return dataPairs;
    }

    private boolean webLink(String singleLink) {
        if (TextUtils.isEmpty(singleLink)) {
            return false;
        }
        return singleLink.startsWith("http://") || singleLink.startsWith("https://");
    }

    /**
     * 针对web类型，解析暴露来源（包含scheme跳转类型的分析）
     */
    public String parseWebPageExposeSource(Activity activity) {
        if (activity == null) {
            return "";
        }
        String webExposeSource = "";
        HashMap<String, Object> schemeBackup = webPageSchemeBackup.remove(Integer.valueOf(activity.hashCode()));//移除
        if (schemeBackup != null && !schemeBackup.isEmpty()) {
            Object obj = schemeBackup.get("expose_source");
            if (obj != null) {//scheme内指定的来源
                webExposeSource = obj.toString();
            }
        }
        return webExposeSource;
    }

    //-------------------------mall内web类型页面专用-------------------------------

    public void recordPageStart(Object context) {
        if (context == null) {
            return;
        }
        ExposeRecord record = pageRecords.get(context.hashCode());
        if (record == null) {
            record = new ExposeRecord("", 0);
        }
        record.setPageStartCount(record.getPageStartCount() + 1);
        pageRecords.put(context.hashCode(), record);
    }

    /**
     * 判断页面暴露标志 forward或back
     */
    public DataPairs calculatePageExposeFlag(int pageKey, DataPairs pairs) {
        String exposeFlag = EXPOSE_FORWARD_FLAG;
        ExposeRecord scanRecord = pageRecords.get(pageKey);
        int pageStartCount = scanRecord != null ? scanRecord.getPageStartCount() : 0;
        if (pageStartCount > 1) {
            exposeFlag = EXPOSE_BACK_FLAG;
        }
        String extendFields = pairs.getExtendFields();
        if (!TextUtils.isEmpty(extendFields)) {
            try {
                JsonObject jsonObj = JsonUtil.jsonToBean(extendFields, JsonObject.class);
                if (jsonObj != null) {
                    jsonObj.addProperty("page_expose_flag", exposeFlag);
                    pairs.extendFields(JsonUtil.objectToJson(jsonObj));
                }
            } catch (Exception e) {
                MsgLogger.e("calculatePageExposeFlag() error=" + e);
            }
        } else {
            JsonObject jsonObj = new JsonObject();
            jsonObj.addProperty("page_expose_flag", exposeFlag);
            pairs.extendFields(JsonUtil.objectToJson(jsonObj));
        }
        return pairs;
    }

    /**
     * Same JSON handling as calculatePageExposeFlag, but the flag is always forward and no record
     * is looked up.
     */
    public DataPairs calculateTabSlideExposeFlag(DataPairs pairs) {
        String extendFields = pairs.getExtendFields();
        if (!TextUtils.isEmpty(extendFields)) {
            try {
                JsonObject jsonObj = JsonUtil.jsonToBean(extendFields, JsonObject.class);
                if (jsonObj != null) {
                    jsonObj.addProperty("page_expose_flag", EXPOSE_FORWARD_FLAG);
                    pairs.extendFields(JsonUtil.objectToJson(jsonObj));
                }
            } catch (Exception e) {
                MsgLogger.e("calculatePageExposeFlag() error=" + e);
            }
        } else {
            JsonObject jsonObj = new JsonObject();
            jsonObj.addProperty("page_expose_flag", EXPOSE_FORWARD_FLAG);
            pairs.extendFields(JsonUtil.objectToJson(jsonObj));
        }
        return pairs;
    }

    /**
     * Edits are applied to the result of DataPairs.copyData, not to dataPairs itself. If removing
     * the flag leaves no keys, extendFields becomes an empty string rather than an empty JSON
     * object. Parse errors are logged and the copy is returned as is.
     */
    private DataPairs clearPageExposeFlag(DataPairs dataPairs) {
        DataPairs copyData = DataPairs.copyData(dataPairs);
        String extendFields = copyData.getExtendFields();
        if (TextUtils.isEmpty(extendFields)) {
            return copyData;
        }
        try {
            JsonObject jsonObj = JsonUtil.jsonToBean(extendFields, JsonObject.class);
            if (jsonObj == null) {
                return copyData;
            }
            if (jsonObj.has("page_expose_flag")) {
                jsonObj.remove("page_expose_flag");
                extendFields = jsonObj.size() == 0 ? "" : JsonUtil.objectToJson(jsonObj);//清空
                copyData.extendFields(extendFields);
            }
        } catch (Exception e) {
            MsgLogger.e("clearPageExposeFlag() error=" + e);
        }
        return copyData;
    }

    @Deprecated
    public boolean shouldIgnoreCurPage(String clazzName) {
        return false;
    }
}
