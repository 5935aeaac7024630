package com.yt.kit_rxhttp.http.req;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yt.http.HopParams;
import com.yt.utils.GsonSingle;

import java.util.TreeMap;

/**
 * The hop form of one call to a fixed URL (login, public key, ...): business values go into the
 * data JSON; make() gives api, data, the common fields and sign, for ReqBuilder.addParams.
 */
public class HopReqParams {

    public String api;
    private JsonObject data;

    /** A null key or value is skipped. */
    public HopReqParams addNotNullValue(String key, Object value) {
        if (key != null && value != null) {
            if (data == null) {
                data = new JsonObject();
            }
            data.add(key, value instanceof JsonElement ? (JsonElement) value : GsonSingle.gson().toJsonTree(value));
        }
        return this;
    }

    public TreeMap<String, String> make() {
        return HopParams.make(api, data == null ? null : data.toString(), null);
    }
}
