/*
 * Lets Room store a Gson JsonObject column as text. A null object is written as an empty string,
 * and text that StringUtil.empty reports as empty reads back as null, so a null value survives the
 * round trip.
 */
package com.zalrerio.codeless.update;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrerio.codeless.util.StringUtil;

public class DataConverter {
    private static Gson gson = new Gson();

    @TypeConverter
    public static JsonObject toJsonObject(String json) {
        if (StringUtil.empty(json)) {
            return null;
        }
        return gson.fromJson(json, JsonObject.class);
    }

    @TypeConverter
    public static String toJson(JsonObject data) {
        if (data == null) {
            return "";
        }
        return gson.toJson(data);
    }

}
