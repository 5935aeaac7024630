/*
 * Room type converter that stores a RedPill column as a Gson JSON string and reads it back,
 * printing any exception and returning null so the row still loads.
 */
package com.yt.mall.recommend.goods.db

import androidx.room.TypeConverter
import cn.zalrerio.vm.model.redpill.RedPill
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class RedPillConverter {

    @TypeConverter
    fun stringToValue(value: String?): RedPill? {
        val listType = object : TypeToken<RedPill>() {}.type
        return try {
            Gson().fromJson(value, listType)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @TypeConverter
    fun valueToString(data: RedPill?): String? {
        return try {
            Gson().toJson(data)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
