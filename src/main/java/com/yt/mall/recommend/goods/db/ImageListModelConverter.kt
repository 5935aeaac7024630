/*
 * Room type converter that stores a whole list of ImageListModel as one JSON string via Gson and
 * rebuilds the list on read; a Gson failure is printed and turned into null.
 */
package com.yt.mall.recommend.goods.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yt.mall.recommend.goods.model.ImageListModel

class ImageListModelConverter {

    @TypeConverter
    fun stringToValue(value: String?): List<ImageListModel>? {
        // The anonymous TypeToken keeps the element type, so Gson builds ImageListModel items
        // rather than generic maps.
        val listType = object : TypeToken<List<ImageListModel>>() {}.type
        return try {
            Gson().fromJson(value, listType)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @TypeConverter
    fun valueToString(list: List<ImageListModel>?): String? {
        return try {
            Gson().toJson(list)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
