/*
 * Room type converter that stores a list of RecommendGoodsModel as one Gson JSON string and
 * restores it on read; a failure is printed and becomes null.
 */
package com.yt.mall.recommend.goods.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yt.mall.recommend.goods.model.RecommendGoodsModel

class RecommendGoodsListConverter {

    @TypeConverter
    fun stringToValue(value: String?): List<RecommendGoodsModel>? {
        // The TypeToken keeps the element type so Gson creates RecommendGoodsModel items.
        val listType = object : TypeToken<List<RecommendGoodsModel>>() {}.type
        return try {
            Gson().fromJson(value, listType)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @TypeConverter
    fun valueToString(list: List<RecommendGoodsModel>?): String? {
        return try {
            Gson().toJson(list)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
