/*
 * Static entry point of the monitoring library. Option must be configured and build() called
 * before start(), which starts the fixed plugin list and then notifies lifecycle callbacks; stop,
 * foreground and background fan out the same way. Plugins and callers push Report objects into one
 * shared priority WorkQueue, whose handler, ReportHandler, forwards each to the registered
 * Reporters. Plugins read tuning values through option(), which falls back to defaults until
 * build() has run.
 */
package com.zalrerio.apm;

import android.app.Activity;
import android.app.Application;

import com.zalrerio.apm.model.Report;
import com.zalrerio.apm.plugin.CatonPlugin;
import com.zalrerio.apm.plugin.FpsPlugin;
import com.zalrerio.apm.plugin.RenderPlugin;
import com.zalrerio.apm.plugin.tracer.MemoryPlugin;
import com.zalrerio.apm.util.ActivityStack;
import com.zalrerio.apm.util.ApmLifecycleCallback;
import com.zalrerio.apm.util.HandlerManager;
import com.zalrerio.queue.Work;
import com.zalrerio.queue.WorkQueue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class HiApm {
    /**
     * Fixed list, iterated in this order: caton, memory, fps, render; the fps and render entries
     * are the shared singletons that their getInstance methods return.
     */
    private static final List<? extends Pluggable> pluggableList = Arrays.asList(new AbsPlugin[]{
            new CatonPlugin(), new MemoryPlugin(), FpsPlugin.getInstance(), RenderPlugin.getInstance()});
    /**
     * Work is dispatched on the report handler from HandlerManager, and the comparator below
     * decides the order of pending reports.
     */
    private static final WorkQueue<Report> reportQueue = new WorkQueue<Report>("hiapm-report-queue",
            WorkQueue.handlerDispatcher(HandlerManager.getReportHandler()), new Comparator<Work<Report>>() {
        // Orders by report level, then by timestamp, then by the work's own order.
        @Override
        public int compare(Work<Report> work, Work<Report> otherWork) {
            Report report = work.getData();
            Report otherReport = otherWork.getData();
            int level = report.getLevel();
            int otherLevel = otherReport.getLevel();
            int result;
            if (level == otherLevel) {
                // Same level: compares by the difference in creation time.
                result = (int) (report.getTimestamp() - otherReport.getTimestamp());
            } else {
                result = level - otherLevel;
            }
            // Ties fall back to the work's own compareTo.
            return result == 0 ? work.compareTo(otherWork) : result;
        }
    });
    /**
     * Synchronized set in insertion order; adding the same reporter twice keeps one entry.
     */
    private static final Set<Reporter> reporterSet = Collections.synchronizedSet(new LinkedHashSet<>());
    private static final Set<ApmLifecycleCallback> apmLifecycleCallbackSet = new LinkedHashSet<>();
    private static Option option;

    static {
        // The queue is wired and started when the class loads, independent of start(), so reports
        // can be added at any time.
        reportQueue.addWorkHandler(new ReportHandler());
        reportQueue.start();
    }

    private HiApm() {
    }

    public static void start() {
        // Thrown when Option.build() has never run.
        if (option == null) {
            throw new IllegalArgumentException("option is null,config first.");
        }
        for (Pluggable pluggable : pluggableList) {
            pluggable.start();
        }
        for (ApmLifecycleCallback callback : apmLifecycleCallbackSet) {
            callback.onStart();
        }
    }

    public static void stop() {
        for (Pluggable pluggable : pluggableList) {
            pluggable.stop();
        }
        for (ApmLifecycleCallback callback : apmLifecycleCallbackSet) {
            callback.onStop();
        }
    }

    public static void foreground() {
        for (Pluggable pluggable : pluggableList) {
            pluggable.foreground();
        }
        for (ApmLifecycleCallback callback : apmLifecycleCallbackSet) {
            callback.onForeground();
        }
    }

    public static void background() {
        for (Pluggable pluggable : pluggableList) {
            pluggable.background();
        }
        for (ApmLifecycleCallback callback : apmLifecycleCallbackSet) {
            callback.onBackground();
        }
    }

    public static void renderStart(Activity activity) {
        RenderPlugin.getInstance().renderStart(activity);
    }

    public static void renderEnd(Activity activity) {
        RenderPlugin.getInstance().renderEnd(activity);
    }

    /**
     * Enqueues only; reporters are called later from the queue's handler.
     */
    public static void report(Report report) {
        getReportQueue().add(report);
    }

    public static void addReporter(Reporter reporter) {
        reporterSet.add(reporter);
    }

    public static void removeReporter(Reporter reporter) {
        reporterSet.remove(reporter);
    }

    public static void registerApmLifecycleCallbacks(ApmLifecycleCallback callback) {
        apmLifecycleCallbackSet.add(callback);
    }

    public static void unregisterApmLifecycleCallbacks(ApmLifecycleCallback callback) {
        apmLifecycleCallbackSet.remove(callback);
    }

    /**
     * Returns the live set, which ReportHandler iterates.
     */
    public static Set<Reporter> getReporterSet() {
        return reporterSet;
    }

    public static Option option() {
        // Before build(), each call returns a new Option with default values, so settings made on
        // it take effect only once build() is called on it.
        return null == option ? new Option() : option;
    }

    public static WorkQueue<Report> getReportQueue() {
        return reportQueue;
    }

    /**
     * Returning true from intercept makes a plugin skip that activity, as FpsPlugin.register does.
     */
    public interface Interceptor {
        boolean intercept(Activity activity);
    }

    public static class Option {
        private Application application;
        /**
         * Defaults: interval 5000, catonThreshold 300 ms as compared in CatonPlugin, reportCount
         * 100 samples before a caton_count report, fullFps 60 as the FPS cap.
         */
        private volatile long interval = 5 * 1000;
        private volatile long catonThreshold = 300;
        private volatile int reportCount = 100;
        private volatile int fullFps = 60;
        /**
         * Default interceptor lets every activity through.
         */
        private Interceptor interceptor = new Interceptor() {
            @Override
            public boolean intercept(Activity activity) {
                return false;
            }
        };
        private AtomicBoolean debug = new AtomicBoolean(false);

        private Option() {

        }

        public Option application(Application application) {
            this.application = application;
            // Unregistering first keeps ActivityStack registered once even if application() is
            // called again; a null application throws NullPointerException here.
            this.application.unregisterActivityLifecycleCallbacks(ActivityStack.getInstance());
            this.application.registerActivityLifecycleCallbacks(ActivityStack.getInstance());
            return this;
        }

        public Option debug(boolean debug) {
            this.debug.set(debug);
            return this;
        }

        public Option interceptor(Interceptor interceptor) {
            // A null interceptor is ignored and the current one kept.
            if (interceptor != null) {
                this.interceptor = interceptor;
            }
            return this;
        }

        public Option fullFps(int fullFps) {
            this.fullFps = fullFps;
            return this;
        }

        public Option interval(long interval) {
            this.interval = interval;
            return this;
        }

        public Option reportCount(int reportCount) {
            this.reportCount = reportCount;
            return this;
        }

        public Option catonThreshold(long catonThreshold) {
            this.catonThreshold = catonThreshold;
            return this;
        }

        public Application application() {
            return application;
        }

        public boolean debug() {
            return debug.get();
        }

        public Interceptor interceptor() {
            return interceptor;
        }

        public int fullFps() {
            return fullFps;
        }

        public long interval() {
            return interval;
        }

        public int reportCount() {
            return reportCount;
        }

        public long catonThreshold() {
            return catonThreshold;
        }

        /**
         * Publishes this Option as the one option() returns, and throws NullPointerException if no
         * application was set. Setters called later on the same object still take effect, because
         * it is the shared instance.
         */
        public void build() {
            Objects.requireNonNull(application, "application must not be null");
            option = this;
        }
    }
}
