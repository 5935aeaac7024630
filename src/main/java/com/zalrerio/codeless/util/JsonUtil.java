package com.zalrerio.codeless.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Shared Gson for the trace library.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    /** The object, or null when the text is not JSON of that type. */
    public static <T> T jsonToBean(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String objectToJson(Object object) {
        return GSON.toJson(object);
    }
}
