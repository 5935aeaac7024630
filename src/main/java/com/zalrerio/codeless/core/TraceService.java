package com.zalrerio.codeless.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.room.Room;
import androidx.viewpager.widget.ViewPager;

import com.yt.statistics.InnerProxy;
import com.yt.statistics.RedpilStatisticsHandler;
import com.yt.statistics.config.IExposeParser;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.config.StrategyConfig;
import com.zalrerio.codeless.define.IDataCache;
import com.zalrerio.codeless.define.IPageAttrs;
import com.zalrerio.codeless.define.IReporter;
import com.zalrerio.codeless.define.PageEntry;
import com.zalrerio.codeless.define.TrackSenderCallback;
import com.zalrerio.codeless.exception.IErrorHandler;
import com.zalrerio.codeless.hop.HopTraceEvent;
import com.zalrerio.codeless.hop.HopTraceService;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.redpil.RedpilEvent;
import com.zalrerio.codeless.redpil.RedpilTraceService;
import com.zalrerio.codeless.store.EventDatabase;
import com.zalrerio.codeless.update.DataConvertAdapter;
import com.zalrerio.codeless.util.AssetsUtil;
import com.zalrerio.codeless.util.CollectionUtil;
import com.zalrerio.codeless.util.MsgLogger;
import com.zalrerio.codeless.util.TraceCarrier;
import com.zalrerio.heatmap.AbstractHeatMapManager;
import com.zalrerio.trace.apm.ApmEvent;
import com.zalrerio.trace.apm.ApmTraceService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Entry of the trace library. Events are written on one worker thread, in order, into the event
 * database (redpil, codeless and hop events) and the APM database; while the app is in the
 * foreground a loop on the same thread uploads them through the configured reporter every
 * reportDelaySeconds, and once more when the app goes to the background. Sent events are deleted
 * after the reporter confirms them.
 */
public class TraceService {
    public static volatile EventDatabase mDataBase;
    public volatile Context mContext;
    public volatile StrategyConfig baseConfig;

    private static volatile String monitorCode;
    private volatile Map<String, PageEntry> pageEntryMap;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "zalrerio-trace-worker");
        t.setDaemon(true);
        return t;
    });
    private ScheduledFuture<?> reportLoop;
    /** Stores whose last batch is still on its way; they are not read again until it returns. */
    private final Set<String> inFlight = ConcurrentHashMap.newKeySet();
    private int startedActivities;
    private boolean wentBackground;

    private TraceService() {
    }

    private static class Holder {
        private static final TraceService INSTANCE = new TraceService();
    }

    public static TraceService instance() {
        return Holder.INSTANCE;
    }

    /**
     * Takes the app's settings and opens the event database. Called once by the application; batches
     * sent under earlier settings are no longer waited for.
     */
    public synchronized void init(Context context, StrategyConfig config) {
        mContext = context.getApplicationContext();
        baseConfig = config;
        inFlight.clear();
        if (mDataBase == null) {
            mDataBase = Room.databaseBuilder(mContext, EventDatabase.class, EventDatabase.DATABASE_NAME).build();
        }
        if (pageEntryMap == null) {
            pageEntryMap = AssetsUtil.prepare();
        }
    }

    //----------------------------------- events -----------------------------------

    /**
     * Stores one redpil event. The fields are read now, so later changes to the pairs are not
     * seen.
     */
    public static void onEvent(DataPairs dataPairs) {
        if (dataPairs == null || dataPairs.isEmpty()) {
            return;
        }
        final RedpilEvent event;
        try {
            event = new RedpilEvent(DataConvertAdapter.covert2JsonObject(dataPairs));
        } catch (Exception e) {
            // A trace point never breaks the screen that sends it.
            MsgLogger.e("TraceService onEvent error: " + e);
            if (getErrorHandler() != null) {
                getErrorHandler().onError(8004, "TraceService convert error" + e);
            }
            return;
        }
        MsgLogger.d("TraceService onEvent " + event);
        instance().execute(() -> RedpilTraceService.instance().saveData(event));
    }

    public static void apmEvent(final ApmEvent event) {
        if (event == null) {
            return;
        }
        instance().execute(() -> ApmTraceService.Companion.getInstance().saveData(event));
    }

    public static void hopTraceEvent(final HopTraceEvent event) {
        if (event == null) {
            return;
        }
        instance().execute(() -> HopTraceService.instance().saveData(event));
    }

    /**
     * Exposure records pushed by an H5 page, one area-exposure event each.
     */
    public static void collectWebViewEvent(List<Map<String, Object>> list) {
        if (list == null) {
            return;
        }
        for (Map<String, Object> map : list) {
            if (map != null) {
                TraceCarrier.areaExposeDataTransform(new HashMap<>(map));
            }
        }
    }

    /**
     * A tap on a bottom tab of the home pages, traced like a click on that tab.
     */
    public static void homeTabEvent(View tab) {
        PluginAgent.onClick(tab);
    }

    /**
     * Page event of a fragment shown inside a pager. A page naming itself through IPageAttrs is
     * looked up in the page table; any other fragment is traced by its annotation or extras.
     */
    public static void customPageEventV4(Object page) {
        if (page instanceof IPageAttrs) {
            IPageAttrs attrs = (IPageAttrs) page;
            Map<String, PageEntry> entries = instance().getPageEntryMap();
            PageEntry entry = entries == null || attrs.getPageLabel() == null ? null : entries.get(attrs.getPageLabel());
            if (entry != null && !TextUtils.isEmpty(entry.getUtrp())) {
                RedpilStatisticsHandler.saveStatisticsPoint(DataPairs.getInstance()
                        .eventId(entry.getUtrp())
                        .eventName(entry.getUttl())
                        .eventType("0")
                        .extendFields(attrs.getPageExtendFields())
                        .exposeSource(InnerProxy.parseSource(page)));
            }
        } else if (page instanceof Fragment) {
            InnerProxy.handleViewPagerSlideIn((Fragment) page);
        }
    }

    /**
     * Traces the fragments of a pager as pages of their own: the shown one slides in, the one left
     * slides out.
     */
    public static void injectViewPagerWrapper(Activity activity, final ViewPager viewPager, int selectedPosition) {
        if (viewPager == null) {
            return;
        }
        final Fragment[] shown = new Fragment[1];
        final Runnable check = () -> {
            Fragment current = PluginAgent.primaryFragment(viewPager);
            if (current != null && current != shown[0]) {
                if (shown[0] != null) {
                    InnerProxy.handleViewPagerSlideOut(shown[0]);
                }
                shown[0] = current;
                InnerProxy.handleViewPagerSlideIn(current);
            }
        };
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The adapter marks the new primary fragment after this callback.
                viewPager.post(check);
            }
        });
        viewPager.post(check);
        MsgLogger.d("injectViewPagerWrapper " + activity + ",selected=" + selectedPosition);
    }

    //----------------------------------- settings -----------------------------------

    public static IErrorHandler getErrorHandler() {
        StrategyConfig config = instance().baseConfig;
        return config == null ? null : config.getErrorHandler();
    }

    public static IReporter getLogSender() {
        StrategyConfig config = instance().baseConfig;
        return config == null ? null : config.getReporter();
    }

    public static IExposeParser getExposeParser() {
        StrategyConfig config = instance().baseConfig;
        return config == null ? null : config.getExposeParse();
    }

    public static AbstractHeatMapManager getHeatMapManager() {
        StrategyConfig config = instance().baseConfig;
        return config == null ? null : config.getHeatMapManager();
    }

    public static String getMonitorCode() {
        return monitorCode;
    }

    /**
     * Monitor code of a device under live inspection; its events carry it as mcode.
     */
    public static void updateRunningDeviceMcode(String mcode) {
        monitorCode = mcode;
    }

    /**
     * Events are checked against the verification rules while the device is under live
     * inspection.
     */
    public boolean shouldVerifyRedPill() {
        return !TextUtils.isEmpty(monitorCode);
    }

    public Map<String, PageEntry> getPageEntryMap() {
        return pageEntryMap;
    }

    public boolean isIgnoredPage(Object page) {
        StrategyConfig config = baseConfig;
        return page != null && config != null && config.getIgnorePages().contains(page.getClass().getName());
    }

    public void postMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public Future<?> execute(Runnable task) {
        return worker.submit(() -> {
            try {
                task.run();
            } catch (Exception e) {
                MsgLogger.e("TraceService task error: " + e);
            }
        });
    }

    //----------------------------------- app lifecycle -----------------------------------

    /**
     * Main process start: loads the built-in page table and counts no started activity.
     */
    public synchronized void onMainLifecycleInit() {
        startedActivities = 0;
        wentBackground = false;
        if (pageEntryMap == null) {
            pageEntryMap = AssetsUtil.prepare();
        }
    }

    public synchronized void onMainLifecycleCallActivityStart(Activity activity) {
        if (startedActivities == 0 && wentBackground) {
            // Back from the background: the page events that follow carry the switch.
            RedpilStatisticsHandler.getInstance().appForeAndBackgroundSwitch(true, activity.getClass().getName());
            startMessageLoopForeground();
        }
        startedActivities++;
    }

    public void onMainLifecycleCallActivityStop(Activity activity) {
        boolean toBackground;
        synchronized (this) {
            startedActivities = Math.max(0, startedActivities - 1);
            toBackground = startedActivities == 0;
            if (toBackground) {
                wentBackground = true;
                RedpilStatisticsHandler.getInstance().appForeAndBackgroundSwitch(true, activity.getClass().getName());
            }
        }
        PluginAgent.onActivityStop(activity);
        if (toBackground) {
            stopMessageLoop();
            reportNow();
        }
    }

    /**
     * Starts the upload loop; it runs until the app goes to the background.
     */
    public synchronized void startMessageLoopForeground() {
        if (reportLoop != null) {
            return;
        }
        StrategyConfig config = baseConfig;
        long delay = config != null && config.getReportDelaySeconds() > 0 ? config.getReportDelaySeconds() : 30L;
        reportLoop = worker.scheduleWithFixedDelay(() -> {
            try {
                reportAll();
            } catch (Exception e) {
                MsgLogger.e("TraceService report error: " + e);
            }
        }, delay, delay, TimeUnit.SECONDS);
    }

    private synchronized void stopMessageLoop() {
        if (reportLoop != null) {
            reportLoop.cancel(false);
            reportLoop = null;
        }
    }

    /**
     * Writes the buffered codeless events and uploads every store once, on the worker thread.
     */
    public Future<?> reportNow() {
        DataCore.instance().flush();
        return execute(this::reportAll);
    }

    private void reportAll() {
        final IReporter reporter = getLogSender();
        if (reporter == null || mDataBase == null) {
            return;
        }
        upload("redpil", RedpilTraceService.instance().getManager(), reporter::reportRedpilLogs);
        upload("trace", DataCore.instance().getDataManager(), reporter::reportStatTraceLogs);
        upload("hop", HopTraceService.instance().getManager(), reporter::reportHopChainLogs);
        upload("apm", ApmTraceService.Companion.getInstance(), reporter::reportApmLogs);
    }

    private interface Upload<T> {
        void send(List<T> events, TrackSenderCallback callback);
    }

    private <T> void upload(final String kind, final IDataCache<T> cache, Upload<T> upload) {
        if (inFlight.contains(kind)) {
            return;
        }
        final List<T> events = cache.readEvents();
        if (CollectionUtil.nullOrEmpty(events)) {
            return;
        }
        inFlight.add(kind);
        upload.send(events, success -> execute(() -> {
            if (success) {
                cache.clearSentEvents(events);
            }
            inFlight.remove(kind);
        }));
    }
}
