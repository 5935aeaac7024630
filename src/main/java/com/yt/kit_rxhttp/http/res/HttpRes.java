package com.yt.kit_rxhttp.http.res;

import com.google.gson.JsonObject;
import com.yt.simple_network_lib.retrofit.config.PageModel;

/**
 * Parsed response envelope of the rx stack: code (200 = success), message, success, data, models,
 * the paging fields, v, and whether it came from the cache.
 */
public class HttpRes<T> extends PageModel {
    public int code;
    public String message;
    public boolean success;
    public String v;
    public JsonObject models;
    public T data;
    public boolean fromCache;

    public boolean isSuccessful() {
        return code == 200;
    }

    /** The paging fields, to pass to the next page's setPageModel. */
    public PageModel getPageModel() {
        return this;
    }
}
