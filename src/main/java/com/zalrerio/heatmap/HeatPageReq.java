package com.zalrerio.heatmap;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Heat-map query of one page over a date range; the page is held weakly.
 */
public class HeatPageReq {
    public String api;
    public String appId;
    public String moduleId;
    public String pageId;
    public String startDate;
    public String endDate;
    private final WeakReference<Activity> page;

    public HeatPageReq(Activity activity) {
        page = new WeakReference<>(activity);
    }

    public Activity getPageActivity() {
        return page.get();
    }
}
