/*
 * Mutable per-activity record held in HeatMapCache: its key, the fetched heat data and the
 * attached touch widget.
 */
package com.zalrerio.heatmap;

import java.util.List;

public class HeatMapEntry {
    public String key;              // activity:: to string
    public String runnerTag;
    public String pageId;
    public List<HeatData> data;
    public TouchWidget touchWidget;

    public void injectTouchWidget(TouchWidget touchWidget) {
        this.touchWidget = touchWidget;
    }
}
