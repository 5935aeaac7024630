package com.yt.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.yt.util.Logs;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/** Gson helpers: empty input or text that does not parse gives null. */
public final class JsonUtil {
    private JsonUtil() {
    }

    public static Gson getGson() {
        return GsonSingle.gson();
    }

    public static String objectToJson(Object object) {
        return getGson().toJson(object);
    }

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return getGson().fromJson(json, clazz);
        } catch (RuntimeException e) {
            Logs.e("JsonUtil", "jsonToBean: " + e);
            return null;
        }
    }

    public static <T> T jsonToBean(String json, Type type) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return getGson().fromJson(json, type);
        } catch (RuntimeException e) {
            Logs.e("JsonUtil", "jsonToBean: " + e);
            return null;
        }
    }

    public static <T> List<T> jsonToList(String json, Type type) {
        return jsonToBean(json, type);
    }

    public static <K, V> Map<K, V> jsonToMap(String json, Type type) {
        return jsonToBean(json, type);
    }
}
