/*
 * Room type converter that writes a PicFrame column as Gson JSON and parses it back, printing any
 * exception and yielding null so a bad value does not abort the query.
 */
package com.yt.mall.recommend.goods.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yt.mall.recommend.goods.model.PicFrame

class PicFrameConverter {

    @TypeConverter
    fun stringToValue(value: String?): PicFrame? {
        val listType = object : TypeToken<PicFrame>() {}.type
        return try {
            Gson().fromJson(value, listType)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @TypeConverter
    fun valueToString(data: PicFrame?): String? {
        return try {
            Gson().toJson(data)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
