package com.yt.mall.recommend.goods.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * A goods model's string maps (price, itemType, cuePrice, activeInfo) are persisted as JSON text. Bad JSON is logged
 * and read as null, so the row still loads.
 */
class MapConverter {

    @TypeConverter
    fun stringToValue(value: String?): Map<String, String>? {
        val mapType = object : TypeToken<Map<String, String>>() {}.type
        return try {
            Gson().fromJson(value, mapType)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @TypeConverter
    fun valueToString(data: Map<String, String>?): String? {
        return try {
            Gson().toJson(data)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
