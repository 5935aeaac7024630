package com.yt.config;

import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** Remote config switches: the last values the server sent, else the caller's default. */
public final class ConfigServer {
    private ConfigServer() {
    }

    public static String getValue(String key, String defaultValue) {
        return ConfigStorage.getSharedPreferences().getString(key, defaultValue);
    }

    /** Stores each primitive entry as text and each object or array as its JSON. */
    static void save(JsonObject config) {
        SharedPreferences.Editor editor = ConfigStorage.getSharedPreferences().edit();
        for (Map.Entry<String, JsonElement> entry : config.entrySet()) {
            JsonElement value = entry.getValue();
            if (value == null || value.isJsonNull()) {
                editor.remove(entry.getKey());
            } else {
                editor.putString(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        editor.apply();
    }
}
