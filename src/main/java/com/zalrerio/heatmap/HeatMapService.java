/*
 * Collects the current window's clickable views whose trace tag carries an event id, and pairs
 * each one with the first cached heat entry that has the same code. Both lists are handed, index
 * for index, to a RefreshRunnable on the heat-map UI handler. The cache is keyed by the activity's
 * toString, so the data must already be stored under that key.
 */
package com.zalrerio.heatmap;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.zalrerio.codeless.R;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.heatmap.utils.HeatMapUIHandler;
import com.zalrerio.heatmap.utils.RefreshRunnable;
import com.zalrerio.heatmap.utils.WindowHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches the visible views of a page, by the trace code they carry, to the page's heat data and
 * has them drawn.
 */
public class HeatMapService {

    private HeatMapService() {
    }

    /**
     * Lazy holder idiom: the instance is built on the first getInstance call, and class
     * initialisation makes that thread-safe.
     */
    private static final class Holder {
        private static final HeatMapService INSTANCE = new HeatMapService();
    }

    public static HeatMapService getInstance() {
        return Holder.INSTANCE;
    }

    public void checkWindow(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        HeatMapEntry entry = HeatMapCache.getInstance().getData(activity.toString());
        if (entry == null || entry.data == null || entry.data.isEmpty()) {
            return;
        }
        List<View> views = new ArrayList<>();
        List<HeatData> datas = new ArrayList<>();
        for (View view : WindowHelper.getWindowClickableViews(activity)) {
            Object tag = view.getTag(R.id.zalrerio_trace_view_tag);
            // A tag of any other type, or no tag, gives a null code, and the view is skipped.
            String code = tag instanceof DataPairs ? ((DataPairs) tag).getEventId() : null;
            if (TextUtils.isEmpty(code)) {
                continue;
            }
            for (HeatData data : entry.data) {
                if (data != null && code.equals(data.redpill)) {
                    views.add(view);
                    datas.add(data);
                    // Only the first matching entry is taken, so views and datas always have the
                    // same length.
                    break;
                }
            }
        }
        // This is posted even when nothing matched, with both lists empty.
        HeatMapUIHandler.getInstance().post(new RefreshRunnable(activity, views, datas));
    }
}
