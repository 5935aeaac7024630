/*
 * Room type converter that flattens a list of ProductTag into a Gson JSON string for one column
 * and restores it on read; errors in either direction are printed and mapped to null.
 */
package com.yt.mall.recommend.goods.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yt.mall.recommend.realtime.model.ProductTag

class ProductTagListConverter {

    @TypeConverter
    fun stringToValue(value: String?): List<ProductTag>? {
        val listType = object : TypeToken<List<ProductTag>>() {}.type
        return try {
            Gson().fromJson(value, listType)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @TypeConverter
    fun valueToString(data: List<ProductTag>?): String? {
        return try {
            Gson().toJson(data)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
