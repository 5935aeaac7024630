package com.yt.simple_network_lib.retrofit.config;

import com.google.gson.JsonObject;

/**
 * Response envelope of the hop and restful requests: code (200 = success), message, success,
 * data, models and the paging fields.
 */
public class BaseResponse<T> extends PageModel {
    public int code;
    public String message;
    public boolean success;
    public T data;
    public JsonObject models;
    /** The gateway's trace id and processing time of this call, when it sends them. */
    public MonitorInfo monitorInfo;

    public static class MonitorInfo {
        public String ppTraceId;
        public long processTime;
    }
}
