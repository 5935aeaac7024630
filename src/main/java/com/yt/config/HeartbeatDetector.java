/*
 * start posts BEAT on the main looper; each run sends the config request through pull and posts
 * itself again, so beats go on until stop or destroy removes the pending post. Each successful
 * answer is first written to ConfigServer's store. Then every switch present in that answer is
 * read back from the store and handed to its ConfigUtil apply method.
 */
package com.yt.config;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.AppCoreRuntime;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.Logs;
import com.yt.utils.ConfigUtil;
import com.yt.utils.DefaultConfig;

/**
 * While the app is in the foreground, pulls the app config every five minutes, keeps its switches
 * for ConfigServer and applies at once the switches the response carries.
 */
public final class HeartbeatDetector {
    static final long INTERVAL_MS = 5 * 60 * 1000L;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Posts itself again after every pull whatever the outcome: pull only sends an asynchronous
     * request, so a failed or slow answer neither delays nor ends the cycle.
     */
    private static final Runnable BEAT = new Runnable() {
        @Override
        public void run() {
            pull();
            HANDLER.postDelayed(this, INTERVAL_MS);
        }
    };

    private HeartbeatDetector() {
    }

    /** Beats now and then every interval; a second start restarts the period. */
    public static void start() {
        // Without this removal a second start would run a second chain of beats and double the
        // rate.
        HANDLER.removeCallbacks(BEAT);
        HANDLER.post(BEAT);
    }

    public static void stop() {
        // A request already sent still completes and saves its answer.
        HANDLER.removeCallbacks(BEAT);
    }

    public static void destroy() {
        stop();
    }

    private static void pull() {
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/mall.config.appConfig")
                .propose(new BaseRequest.ResponseCallback<BaseResponse<JsonObject>>() {
                    @Override
                    public void onSuccess(BaseResponse<JsonObject> response, boolean isCache) {
                        if (response == null || response.data == null) return;
                        JsonObject config = response.data;
                        // Saving comes first because the apply calls read the stored text; a key
                        // sent as JSON null is removed here, so its default is what gets applied.
                        ConfigServer.save(config);
                        if (config.has(DefaultConfig.KEY_httpsSwitch)) {
                            ConfigUtil.applyHttpConfig(ConfigServer.getValue(DefaultConfig.KEY_httpsSwitch, DefaultConfig.VALUE_httpsSwitch));
                        }
                        if (config.has(DefaultConfig.PerformanceConfig.performanceKey)) {
                            ConfigUtil.applyPerformanceConfig(ConfigServer.getValue(DefaultConfig.PerformanceConfig.performanceKey,
                                    DefaultConfig.PerformanceConfig.performanceDefaultValue), AppCoreRuntime.context);
                        }
                        if (config.has(DefaultConfig.H5OfflineEngineConfig.offlineKey)) {
                            ConfigUtil.applyH5OfflineConfig(ConfigServer.getValue(DefaultConfig.H5OfflineEngineConfig.offlineKey,
                                    DefaultConfig.H5OfflineEngineConfig.offlineDefaultValue), AppCoreRuntime.context);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Logs.d("HeartbeatDetector", "config pull failed: " + throwable);
                    }
                });
    }
}
