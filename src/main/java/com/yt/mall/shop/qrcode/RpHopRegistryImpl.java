/*
 * Registers a monitoring key with the backend. The key becomes the "mcode" property of a JSON
 * object, which is sent by POST under "redpillMonitorTO". Both callbacks are empty, so the call is
 * fire-and-forget and neither success nor failure reaches the caller.
 */
package com.yt.mall.shop.qrcode;

import com.google.gson.JsonObject;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.statistics.config.IHopMonitorRegistry;

public class RpHopRegistryImpl implements IHopMonitorRegistry {

    @Override
    public void registryAK(String ak) {
        JsonObject params = new JsonObject();
        params.addProperty("mcode", ak);

        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.analytics.redpill.monitor")
                .asPostMethod()
                .addNonNullableData("redpillMonitorTO", params)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> stringBaseResponse, boolean b) {
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                    }
                });
    }
}
