/*
 * Room type converter that turns a single RecommendGoodsModel into a Gson JSON string for storage
 * and parses it back, printing any exception and returning null in its place.
 */
package com.yt.mall.recommend.goods.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yt.mall.recommend.goods.model.RecommendGoodsModel

class RecommendGoodsConverter {

    @TypeConverter
    fun stringToValue(value: String?): RecommendGoodsModel? {
        val listType = object : TypeToken<RecommendGoodsModel>() {}.type
        return try {
            Gson().fromJson(value, listType)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @TypeConverter
    fun valueToString(data: RecommendGoodsModel?): String? {
        return try {
            Gson().toJson(data)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
