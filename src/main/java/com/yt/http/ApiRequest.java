package com.yt.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yt.utils.JsonUtil;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The form fields of one hop call to a fixed URL (login, logout, public key, ...): the business
 * values go into data; make() puts api, data, the common fields and sign into the form map.
 */
public class ApiRequest {

    private final Map<String, Object> form = new TreeMap<>();

    public String api;
    public JsonObject data;

    public static ApiRequest create() {
        return new ApiRequest();
    }

    public ApiRequest api(String api) {
        this.api = api;
        return this;
    }

    public void initData() {
        if (data == null) {
            data = new JsonObject();
        }
    }

    /** A null key or value is skipped. */
    public ApiRequest addNotNullValue(String key, Object value) {
        if (key != null && value != null) {
            initData();
            data.add(key, value instanceof JsonElement ? (JsonElement) value : JsonUtil.getGson().toJsonTree(value));
        }
        return this;
    }

    public Map<String, Object> make() {
        form.putAll(HopParams.make(api, data == null ? null : data.toString(), null));
        return form;
    }

    public Set<String> keySet() {
        return form.keySet();
    }

    public int size() {
        return form.size();
    }

    public Object get(String key) {
        return form.get(key);
    }
}
