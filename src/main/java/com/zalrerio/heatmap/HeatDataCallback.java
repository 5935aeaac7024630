/*
 * Receives a page's heat data on success, or an error message.
 */
package com.zalrerio.heatmap;

import android.app.Activity;

import java.util.List;

public interface HeatDataCallback {
    void success(Activity activity, List<HeatData> heatDataList);

    void failure(String errMsg);
}
