/*
 * Drives a per-Activity heat-map overlay that shows PV/UV figures for the current page. The static
 * entry points only act on API 23 (M) or later, on a non-finishing activity, and when the
 * persisted PV switch is 1 (today) or 2 (yesterday). initialize creates or reuses a HeatMapEntry
 * in HeatMapCache keyed by activity.toString(), attaches a TouchWidget whose click refetches data,
 * and starts a fetch. fetchTracePageData resolves the page code, getPageData builds a HeatPageReq,
 * and the subclass sends it through sendHttpRequest. dataCallback stores the returned list in the
 * entry and asks HeatMapService to check the window. installHeatMap needs the widget created by
 * initialize, so initialize must run first.
 */
package com.zalrerio.heatmap;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.zalrerio.info.InfoStone;

import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.define.ITabHost;
import com.zalrerio.codeless.util.SharedPreferenceUtil;
import com.zalrerio.heatmap.utils.HeatMapUIHandler;
import com.zalrerio.heatmap.utils.PermissionsUtil;
import com.yt.statistics.RedpilStatisticsHandler;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.statistics.config.ExtrasDataProvider;
import com.yt.statistics.storage.RpPageExtra;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class AbstractHeatMapManager {

    /**
     * These values must match what SharedPreferenceUtil stores for the PV switch; any other stored
     * value is treated as off by traceSwitchOpen.
     */
    private static final int PV_SWITCH_OFF = 0;
    private static final int PV_SWITCH_TODAY = 1;
    private static final int PV_SWITCH_YESTERDAY = 2;

    private static boolean showRedpil = false; //是否展示红笔

    /**
     * Sent as HeatPageReq.api when the switch is 1 (today); YESTERTODAY is sent for any other open
     * value, which means 2.
     */
    public static final String TODAY = "1.0.0/zalrerio.analytics.redpill.queryPv";
    public static final String YESTERTODAY = "1.0.0/zalrerio.datacenter.redpillAnalysis.queryPvUvByPage";

    /**
     * Reads through TraceService's context, so TraceService must be set up before any heat-map
     * call.
     */
    public static int getTraceType() {
        return SharedPreferenceUtil.getPVSwitch(TraceService.instance().mContext);
    }

    public static boolean traceSwitchOpen() {
        int type = getTraceType();
        return type == PV_SWITCH_TODAY || type == PV_SWITCH_YESTERDAY;
    }

    private static boolean dataBoardSwitchToday() {
        return (PV_SWITCH_TODAY == getTraceType());
    }

    public static void startCheckWindow(final Activity activity) {
        if (!supportDrawHeatMap()) { return; }
        if (activity == null || activity.isFinishing()) { return; }
        if (!traceSwitchOpen()) { return; }
        // Only starts once all three gates pass, so a finishing activity or a closed switch never
        // schedules window checks.
        HeatMapUIHandler.getInstance().startCheckWindow(activity, 3000);
    }

    public static void stopCheckWindow(final Activity activity) {
        if (!supportDrawHeatMap()) { return; }
        // Returns early when the switch is closed, so whether checking stops depends on the switch
        // value at the time of this call.
        if (!traceSwitchOpen()) { return; }
        HeatMapUIHandler.getInstance().stopCheckWindow();
    }

    public static void addTouchWidget(final Activity activity, TouchWidget touchWidget) {
        if (!supportDrawHeatMap()) {return;}
        if (activity == null || activity.isFinishing()) {return;}
        if (touchWidget == null) {return;}
        if (!traceSwitchOpen()) {return;}
        // When overlay permission is still needed, the widget is not added at all; the user is
        // sent to the system setting, and the widget is only added by a later call once permission
        // is granted.
        if (PermissionsUtil.shouldRequestDrawOverlayPerms(activity)) {
            Toast.makeText(activity, "热力图需要悬浮窗权限，请开启浮窗应用权限,下次启动应用生效!", Toast.LENGTH_LONG).show();
            PermissionsUtil.requestSettingCanDrawOverlays(activity);
        } else {
            touchWidget.addToWindow();
        }
    }

    /**
     * Unlike addTouchWidget, removal ignores the switch and the activity state, so a widget added
     * earlier is still taken off the window after the switch is turned off.
     */
    public static void removeTouchWidget(Activity activity, TouchWidget touchWidget) {
        if (!supportDrawHeatMap()) {return;}
        if (touchWidget != null) {
            touchWidget.removeFromWindow();
        }
    }

    /**
     * Removes the whole cache entry, both the fetched data and the TouchWidget, under the same
     * activity.toString() key that initialize uses.
     */
    public static void clearTracePageData(Activity activity) {
        if (activity == null) {
            return;
        }
        HeatMapCache.getInstance().removeData(activity.toString());
    }

    public static void clearPVSwitch(Context ctx) {
        SharedPreferenceUtil.clearPVSwitch(ctx);
    }

    public static void setPVSwitch(Context ctx, int type) {
        SharedPreferenceUtil.setPVSwitch(ctx, type);
    }

    public static void setRedpilSwitch(Context ctx, boolean show) {
        SharedPreferenceUtil.setRedpilSwitch(ctx, show);
    }

    public static boolean getRedpilSwitch(Context ctx) {
        return SharedPreferenceUtil.getRedpilSwitch(ctx);
    }

    public static boolean showRedpil() {
        return getRedpilSwitch(TraceService.instance().mContext);
    }

    /**
     * Build.VERSION_CODES.M is API level 23; every public heat-map path checks this first.
     */
    private static boolean supportDrawHeatMap() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static void initialize(final Activity activity) {
        if (activity == null) {
            return;
        }
        if (!traceSwitchOpen()) {
            return;
        }
        // Reuses an existing entry so a repeated initialize keeps the same TouchWidget instead of
        // adding a second one to the window.
        HeatMapEntry entry = HeatMapCache.getInstance().getData(activity.toString());
        if (entry == null) {
            entry = new HeatMapEntry();
            entry.key = activity.toString();
        }
        if (entry.touchWidget == null) {
            entry.injectTouchWidget(new TouchWidget(activity));
        }
        // The click handler looks up the manager when the click happens, so it uses whichever
        // manager TraceService holds at that moment.
        entry.touchWidget.addOnTouchEventListener(new TouchWidget.OnTouchEventListener() {
            @Override
            public void performClick() {
                AbstractHeatMapManager heatMapManager = TraceService.getHeatMapManager();
                if (heatMapManager != null) {
                    Toast.makeText(TraceService.instance().mContext, "老板请稍等，正在努力刷新中...", Toast.LENGTH_SHORT).show();
                    heatMapManager.fetchTracePageData(activity);
                }
            }
        });
        // The entry is saved before the fetch. A callback that arrived first would otherwise build
        // a fresh entry with no touchWidget, and that entry would stay in the cache.
        HeatMapCache.getInstance().saveData(entry);
        AbstractHeatMapManager heatMapManager = TraceService.getHeatMapManager();
        if (heatMapManager != null) {
            heatMapManager.fetchTracePageData(activity);
        }
    }

    /**
     * Relies on initialize(Activity) having run for the host activity. Without it there is no
     * widget, and only the one-off fetch happens.
     */
    public static void initialize(final Fragment fragment) {
        if (fragment == null) {
            return;
        }
        if (!fragment.isAdded() || fragment.isDetached()) {
            return;
        }
        TouchWidget touchWidget = AbstractHeatMapManager.getTouchWidget(fragment.getActivity());
        if (touchWidget != null) {
            touchWidget.addOnTouchEventListener(new TouchWidget.OnTouchEventListener() {
                @Override
                public void performClick() {
                    AbstractHeatMapManager heatMapManager = TraceService.getHeatMapManager();
                    if (heatMapManager != null) {
                        heatMapManager.fetchTracePageData(fragment);
                    }
                }
            });
        }
        AbstractHeatMapManager heatMapManager = TraceService.getHeatMapManager();
        if (heatMapManager != null) {
            heatMapManager.fetchTracePageData(fragment);
        }
    }

    public static void installHeatMap(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AbstractHeatMapManager.startCheckWindow(activity);
        // The cached widget is null if initialize was never called or the switch was closed at
        // that time; addTouchWidget then returns without doing anything.
        AbstractHeatMapManager.addTouchWidget(activity, HeatMapCache.getInstance().getTouchWidget(activity.toString()));
    }

    public static void unInstallHeatMap(Activity activity) {
        if (activity == null) {
            return;
        }
        AbstractHeatMapManager.stopCheckWindow(activity);
        AbstractHeatMapManager.removeTouchWidget(activity, HeatMapCache.getInstance().getTouchWidget(activity.toString()));
    }

    public static TouchWidget getTouchWidget(Activity activity) {
        if (activity == null) {
            return null;
        }
        return HeatMapCache.getInstance().getTouchWidget(activity.toString());
    }


    /**
     * success replaces the entry's data list wholesale and keeps its touchWidget. failure does
     * nothing, so data from the previous fetch stays on screen.
     */
    protected HeatDataCallback dataCallback = new HeatDataCallback() {

        @Override
        public void success(Activity activity, List<HeatData> heatDataList) {
            if (activity == null) {
                return;
            }
            HeatMapEntry entry = HeatMapCache.getInstance().getData(activity.toString());
            if (entry == null) {
                entry = new HeatMapEntry();
                entry.key = activity.toString();
            }
            entry.data = heatDataList;
            HeatMapCache.getInstance().saveData(entry);
            HeatMapService.getInstance().checkWindow(activity);
        }

        @Override
        public void failure(String errMsg) { }
    };

    public void fetchTracePageData(Activity activity) {
        if (!supportDrawHeatMap()) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Extras are only read from activities that implement ExtrasDataProvider; otherwise
        // parsePageCode receives null.
        RpPageExtra pageExtra = null;
        if (activity instanceof ExtrasDataProvider) {
            pageExtra = ((ExtrasDataProvider) activity).provideStatisticExtras();
        }
        String pageId = RedpilStatisticsHandler.getInstance().parsePageCode(activity, pageExtra);
        AbstractHeatMapManager manager = TraceService.getHeatMapManager();
        // The request goes through the manager registered in TraceService, not necessarily this
        // instance, and is skipped when no page code resolves.
        if (traceSwitchOpen() && !TextUtils.isEmpty(pageId) && manager != null) {
            manager.getPageData(activity, pageId, dataCallback);
        }
    }

    public void fetchTracePageData(Fragment fragment) {
        if (!supportDrawHeatMap()) {
            return;
        }
        if (fragment == null) {
            return;
        }
        if (!fragment.isAdded() || fragment.isDetached()) {
            return;
        }
        FragmentActivity activity = fragment.getActivity();
        // In a tab host, only the selected tab fetches. Hidden tabs therefore never overwrite the
        // data, which is stored under the host activity's key.
        if (activity instanceof ITabHost) {
            if (!fragment.equals(((ITabHost) activity).getSelectedPage())) {
                return;
            }
        }
        RpPageExtra pageExtra = null;
        if (fragment instanceof ExtrasDataProvider) {
            pageExtra = ((ExtrasDataProvider)fragment).provideStatisticExtras();
        }
        String pageId = RedpilStatisticsHandler.getInstance().parsePageCode(fragment, pageExtra);
        AbstractHeatMapManager manager = TraceService.getHeatMapManager();
        if (traceSwitchOpen() && !TextUtils.isEmpty(pageId) && manager != null) {
            // The request carries the host activity, so fragment data lands in the same cache
            // entry as the activity's and replaces it.
            manager.getPageData(activity, pageId, dataCallback);
        }
    }

    public void getPageData(final Activity activity, String pageId, HeatDataCallback callback) {
        // A page id without a dot is dropped. If it splits into three or fewer parts, the request
        // is still sent, with empty appId, moduleId and pageCode.
        if (TextUtils.isEmpty(pageId) || !pageId.contains(".")) {
            return;
        }
        String[] arr = pageId.split("\\.");
        String appId = "", moduleId = "", pageCode = "";
        // Example: "6.4.1.0.0" splits into five parts, giving appId "6", moduleId "4" and pageCode
        // "1". "6.4.1" has only three parts, so all three fields stay empty.
        if (arr.length > 3) {
            appId = arr[0];
            moduleId = arr[1];
            pageCode = arr[2];
        }
        boolean today = dataBoardSwitchToday();
        String api = today ? TODAY : YESTERTODAY;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date startDate, endDate;
        // For today, start and end are the same date. For yesterday, start is one day before today
        // and end is today, so the range spans two calendar days.
        if (today) {
            // 今天
            startDate = endDate = new Date();
        } else {
            // 昨天
            endDate = new Date();
            Calendar cal=Calendar.getInstance();
            cal.setTime(endDate);
            // Calendar carries the subtraction across month and year boundaries.
            cal.add(Calendar.DATE, -1);
            startDate = cal.getTime();
        }

        HeatPageReq pageReq = new HeatPageReq(activity);
        pageReq.api = api;
        pageReq.appId = appId;
        pageReq.moduleId = moduleId;
        pageReq.pageId = pageCode;
        pageReq.startDate = format.format(startDate);
        pageReq.endDate = format.format(endDate);
        sendHttpRequest(pageReq, callback);
    }

    /**
     * Subclasses perform the network call. Results reach the cache only if the implementation
     * calls the given callback's success with an Activity.
     */
    public abstract void sendHttpRequest(HeatPageReq req, HeatDataCallback callback);

    /**
     * This whitelist only applies when the app key is "1001"; for any other key every page
     * qualifies.
     */
    private static List<String> requiredPageList = Arrays.asList("6.4.1.0.0", "6.5.1.0.0", "6.1.2.0.0", "6.1.9.0.0", "6.4.3.0.0", "6.12.1.0.0");
    public static boolean shouldInstallHeatMap(Object activityOrFragment) {
        boolean flag = "1001".equals(InfoStone.getAppKey());
        String pageCode = "";
        if (activityOrFragment != null) {
            if (activityOrFragment instanceof ExtrasDataProvider) {
                RpPageExtra pageExtra = ((ExtrasDataProvider) activityOrFragment).provideStatisticExtras();
                if (pageExtra != null) {
                    pageCode = pageExtra.statisticsCode;
                }
            } else {
                AutoTracePage autoTracePage = activityOrFragment.getClass().getAnnotation(AutoTracePage.class);
                if (autoTracePage != null) {
                    pageCode = autoTracePage.eventId();
                }
            }
        }
        if (flag) {
            return requiredPageList.contains(pageCode);
        }
        return true;
    }


}
