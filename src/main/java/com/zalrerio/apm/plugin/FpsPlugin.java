/*
 * Measures frame rate per activity on Android N and later by attaching a frame-metrics listener to
 * each registered activity's window. Each frame's total duration becomes an FPS value capped at
 * fullFps, which is counted in a histogram and added to a running sum. unregister removes the
 * listener and queues the histogram as an fps report and the mean as an fps_average report.
 * Listeners are kept in a map keyed by the activity's toString, so unregister can find the one
 * register created.
 */
package com.zalrerio.apm.plugin;

import android.app.Activity;
import android.os.Build;
import android.view.FrameMetrics;
import android.view.Window;

import com.zalrerio.apm.AbsPlugin;
import com.zalrerio.apm.HiApm;
import com.zalrerio.apm.model.Report;
import com.zalrerio.apm.util.ActivityStack;
import com.zalrerio.apm.util.ApmLog;
import com.zalrerio.apm.util.HandlerManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FpsPlugin extends AbsPlugin {

    public static FpsPlugin getInstance() {
        return Holder.instance;
    }

    private final Map<String, Task> cache = new HashMap<String, Task>();

    private FpsPlugin() {

    }

    @Override
    public void start() {
        // Below N the plugin never enters the started state, so register does nothing.
        if (isOsLessThanN()) {
            return;
        }
        super.start();
        LinkedList<Activity> stack = ActivityStack.getInstance().getStack();
        if (stack == null || stack.isEmpty()) {
            return;
        }
        // Only the first activity of ActivityStack's stack is registered here.
        Activity first = stack.getFirst();
        if (first == null) {
            return;
        }
        register(first);
    }

    @Override
    public void stop() {
        super.stop();
        LinkedList<Activity> stack = ActivityStack.getInstance().getStack();
        if (stack == null || stack.isEmpty()) {
            return;
        }
        // Each activity with a listener yields its two reports; since AbsPlugin.start calls stop,
        // a restart also flushes them.
        for (Activity activity : stack) {
            unregister(activity);
        }
    }

    private boolean isOsLessThanN() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    public void register(Activity activity) {
        if (!isStarted()) {
            return;
        }
        if (isOsLessThanN()) {
            return;
        }
        if (activity == null) {
            return;
        }
        // An intercepted activity gets no listener and so produces no reports.
        if (HiApm.option().interceptor().intercept(activity)) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        Task task = new Task();
        cache.put(activity.toString(), task);
        try {
            // Callbacks arrive on the collect handler's thread, which is why Task locks itself
            // while counting.
            window.addOnFrameMetricsAvailableListener(task, HandlerManager.getCollectHandler());
        } catch (Exception e) {
            ApmLog.e(FpsPlugin.class.getName(), "addOnFrameMetricsAvailableListener error " + activity.getLocalClassName());
        }
    }

    public void unregister(Activity activity) {
        if (isOsLessThanN()) {
            return;
        }
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        Task task = cache.remove(activity.toString());
        if (task == null) {
            return;
        }
        // Same lock as onFrameMetricsAvailable, so the histogram and totals are read consistently.
        synchronized (task) {
            reportQueue().add(Report.newFps(task.count.toString(), ""));
            reportQueue().add(Report.newAverageFps(String.valueOf(task.averageFps()), ""));
        }
        try {
            window.removeOnFrameMetricsAvailableListener(task);
        } catch (Exception e) {
            ApmLog.e(FpsPlugin.class.getName(), "removeOnFrameMetricsAvailableListener error " + activity.getLocalClassName());
        }
    }

    private class Task implements Window.OnFrameMetricsAvailableListener {
        private JSONObject count = new JSONObject();
        private long totalFps = 0;
        private long totalCount = 0;

        @Override
        public void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int dropCountSinceLastInvocation) {
            // TOTAL_DURATION is in nanoseconds; e.g. 20,000,000 ns gives 20 ms and 50 fps, while 8
            // ms gives 125, capped to 60 by default.
            float refreshPeriodInMillis = frameMetrics.getMetric(FrameMetrics.TOTAL_DURATION) * 1E-6f;
            // A zero duration counts as 0 fps.
            int fps = (refreshPeriodInMillis == 0) ? 0 : (int) (1000 / refreshPeriodInMillis);
            fps = fps < 0 ? 0 : fps;
            final int fullFps = HiApm.option().fullFps();
            fps = fps > fullFps ? fullFps : fps;
            synchronized (this) {
                try {
                    count.put(String.valueOf(fps), count.optInt(String.valueOf(fps), 0) + 1);
                    totalFps += fps;
                    totalCount += 1;
                } catch (JSONException e) {
                    ApmLog.e(FpsPlugin.class.getSimpleName(), "fps error --- " + e.getMessage());
                }
            }
        }

        private int averageFps() {
            if (totalCount == 0) {
                return 0;
            }
            // Integer mean, e.g. a sum of 170 over 3 frames gives 56; no frames gives 0.
            return (int) (totalFps / totalCount);
        }
    }

    private static final class Holder {
        /**
         * Created on first getInstance through class initialization.
         */
        private static final FpsPlugin instance = new FpsPlugin();
    }
}
