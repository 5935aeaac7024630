/*
 * Room type converter that writes a TopVO column as Gson JSON and parses it back; in either
 * direction any exception is printed and null returned.
 */
package com.yt.mall.recommend.goods.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalrerio.model.TopVO

class TopRecommendVOConverter {

    @TypeConverter
    fun stringToValue(value: String?): TopVO? {
        val listType = object : TypeToken<TopVO>() {}.type
        return try {
            Gson().fromJson(value, listType)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @TypeConverter
    fun valueToString(data: TopVO?): String? {
        return try {
            Gson().toJson(data)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
