package com.yt.ntp;

import com.yt.env.EnvHelper;
import com.yt.utils.OkHttpHelper;

import java.io.IOException;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Server time: the offset of the local clock from the Date header of the app's own server,
 * measured once at start (the round trip's midpoint stands for the server's moment).
 */
public final class ZalrerioNtp {
    private static volatile boolean init;
    private static volatile long offset;

    private ZalrerioNtp() {
    }

    public static void init() {
        final long sent = System.currentTimeMillis();
        Request request = new Request.Builder().url(EnvHelper.getInstance().getEnvUtil().getBaseUrl()).build();
        OkHttpHelper.getInstance().createCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                Date server = response.headers().getDate("Date");
                response.close();
                if (server != null) {
                    offset = server.getTime() - (sent + System.currentTimeMillis()) / 2;
                    init = true;
                }
            }
        });
    }

    public static boolean isInit() {
        return init;
    }

    /** Server time when serverTime is set and the offset is known, else the local clock. */
    public static long getCurrentTime(boolean serverTime) {
        return System.currentTimeMillis() + (serverTime ? offset : 0);
    }
}
