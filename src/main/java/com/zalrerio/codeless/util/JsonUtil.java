package com.zalrerio.codeless.util;

import com.google.gson.Gson;

/**
 * Shared Gson for the trace library. Parse errors reach the caller.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String objectToJson(Object object) {
        return GSON.toJson(object);
    }
}
