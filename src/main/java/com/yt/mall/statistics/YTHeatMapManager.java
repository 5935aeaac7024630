/*
 * Fetches heat map data for a page: sendHttpRequest copies the api plus appId, moduleId, pageId
 * and the start and end dates from the HeatPageReq into a HopReq. On success the returned list
 * goes to the callback with the request's page activity; on failure the error text goes to the
 * callback and is also shown as a toast.
 */
package com.yt.mall.statistics;

import android.text.TextUtils;

import com.zalrerio.heatmap.AbstractHeatMapManager;
import com.zalrerio.heatmap.HeatData;
import com.zalrerio.heatmap.HeatDataCallback;
import com.zalrerio.heatmap.HeatPageReq;
import com.yt.kit_rxhttp.http.req.HopReq;
import com.yt.kit_rxhttp.http.req.ReqCallback;
import com.yt.kit_rxhttp.http.res.HttpRes;
import com.yt.util.ToastUtils;

import java.util.List;

public class YTHeatMapManager extends AbstractHeatMapManager {

    @Override
    public void sendHttpRequest(final HeatPageReq req, final HeatDataCallback callback) {
        // A null request returns at once, so the caller gets neither success nor failure.
        if (req == null) {
            return;
        }
        HopReq.createReq()
                .api(req.api)
                .addNonNullParam("appId", req.appId)
                .addNonNullParam("moduleId", req.moduleId)
                .addNonNullParam("pageId", req.pageId)
                .addNonNullParam("startDate", req.startDate)
                .addNonNullParam("endDate", req.endDate)
                .start(new ReqCallback<List<HeatData>>() {
                    @Override
                    public void onSuccess(HttpRes<List<HeatData>> httpRes) {
                        // The request is still sent when callback is null; its result is just
                        // dropped.
                        if (callback != null) {
                            callback.success(req.getPageActivity(), httpRes.data);
                        }
                    }

                    @Override
                    public void onFailed(int code, String errors) {
                        if (callback != null) {
                            callback.failure(errors);
                        }
                        // Shown even when callback is null; an empty error text is replaced by a
                        // fixed fallback message.
                        ToastUtils.showShortToast(TextUtils.isEmpty(errors) ? "系统错误" : errors);
                    }
                });
    }

}
