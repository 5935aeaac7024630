/*
 * Sends statistics and trace payloads to endpoints taken from the current environment settings,
 * and reports each send's outcome through an optional TrackSenderCallback. The two sendHttpRequest
 * overloads differ only in whether the body is a JSON object or a JSON array. Both reject a null
 * body or an empty URL by reporting false without a network call. Otherwise they map the request
 * callback's success to true and its failure to false.
 */
package com.yt.mall.statistics;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrerio.codeless.define.TrackSenderCallback;
import com.zalrerio.codeless.report.AbstractStatReporter;
import com.yt.env.EnvHelper;
import com.yt.kit_rxhttp.http.req.HttpReq;
import com.yt.kit_rxhttp.http.req.ReqCallback;
import com.yt.kit_rxhttp.http.res.HttpRes;

public class YTStatisticsReporter extends AbstractStatReporter {
    /**
     * Looked up through EnvHelper on every call rather than cached in this class.
     */
    @Override
    public String getTraceUrl() {
        return EnvHelper.getInstance().getEnvUtil().getTrackUrl();
    }

    @Override
    public String getStatisticsUrl() {
        return EnvHelper.getInstance().getEnvUtil().getStatisticsUrl();
    }

    @Override
    public void sendHttpRequest(JsonObject body, String url, final TrackSenderCallback trackSenderCallback) {
        // A missing body or URL still answers the callback with false, so a caller waiting on a
        // result always gets one.
        if (body == null || TextUtils.isEmpty(url)) {
            if (trackSenderCallback != null) {
                trackSenderCallback.handleResult(false);
            }
            return;
        }
        // onSuccess ignores the response object, so only the success/failure split reaches the
        // TrackSenderCallback; a null callback makes either outcome a no-op.
        HttpReq.createReq().url(url)
                .jsonReqBody(body)
                .allowResNull(true)
                .start(new ReqCallback<Object>() {

                    @Override
                    public void onSuccess(HttpRes response) {
                        if (trackSenderCallback != null) {
                            trackSenderCallback.handleResult(true);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (trackSenderCallback != null) {
                            trackSenderCallback.handleResult(false);
                        }
                    }

                });
    }

    @Override
    public void sendHttpRequest(JsonArray body, String url, final TrackSenderCallback trackSenderCallback) {
        if (body == null || TextUtils.isEmpty(url)) {
            if (trackSenderCallback != null) {
                trackSenderCallback.handleResult(false);
            }
            return;
        }
        HttpReq.createReq().url(url)
                .jsonArrayReqBody(body)
                .allowResNull(true)
                .start(new ReqCallback<Object>() {

                    @Override
                    public void onSuccess(HttpRes response) {
                        if (trackSenderCallback != null) {
                            trackSenderCallback.handleResult(true);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (trackSenderCallback != null) {
                            trackSenderCallback.handleResult(false);
                        }
                    }

                });
    }


}
