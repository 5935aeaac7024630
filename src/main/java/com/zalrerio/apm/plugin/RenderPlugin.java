/*
 * Measures, per activity, the milliseconds between renderStart and renderEnd and queues each as a
 * render_time report; start times are keyed by the activity's toString.
 */
package com.zalrerio.apm.plugin;

import android.app.Activity;

import com.zalrerio.apm.AbsPlugin;
import com.zalrerio.apm.model.Report;

import java.util.HashMap;
import java.util.Map;

public class RenderPlugin extends AbsPlugin {

    public static RenderPlugin getInstance() {
        return Holder.instance;
    }

    private final Map<String, Long> timeMap = new HashMap<String, Long>();

    private RenderPlugin() {

    }

    @Override
    public void stop() {
        super.stop();
        // Drops pending start times, so a renderEnd after a restart finds none and reports
        // nothing.
        timeMap.clear();
    }

    public void renderStart(Activity activity) {
        if (!isStarted()) {
            return;
        }
        if (activity == null) {
            return;
        }
        // A second renderStart before renderEnd overwrites the earlier time.
        timeMap.put(activity.toString(), System.currentTimeMillis());
    }

    public void renderEnd(Activity activity) {
        if (!isStarted()) {
            return;
        }
        if (activity == null) {
            return;
        }
        Long ts = timeMap.remove(activity.toString());
        // With no matching renderStart, or once already ended, nothing is reported.
        if (ts == null) {
            return;
        }
        reportQueue().add(Report.newRender(String.valueOf(System.currentTimeMillis() - ts), ""));
    }

    private static final class Holder {
        private static final RenderPlugin instance = new RenderPlugin();
    }
}
