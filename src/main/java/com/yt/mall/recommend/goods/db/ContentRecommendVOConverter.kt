/*
 * Room type converter that stores a ContentRecommendVO column as a JSON string through Gson and
 * reads it back; either direction prints any exception and returns null instead of throwing.
 */
package com.yt.mall.recommend.goods.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yt.mall.recommend.goods.model.ContentRecommendVO

class ContentRecommendVOConverter {

    @TypeConverter
    fun stringToValue(value: String?): ContentRecommendVO? {
        // The anonymous TypeToken hands Gson the exact target type to build.
        val listType = object : TypeToken<ContentRecommendVO>() {}.type
        return try {
            Gson().fromJson(value, listType)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @TypeConverter
    fun valueToString(data: ContentRecommendVO?): String? {
        return try {
            Gson().toJson(data)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
