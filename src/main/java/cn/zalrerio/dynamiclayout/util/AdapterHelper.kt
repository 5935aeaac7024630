package cn.zalrerio.dynamiclayout.util

import com.google.gson.JsonArray
import com.google.gson.JsonParser

/** Reads list layouts: a JSON array of templates {"id", "spanSize", "layout"}. */
object AdapterHelper {
    /** The widest template's span size, the grid's column count (at least 1). */
    @JvmStatic
    fun getMaxSpanCount(layout: String?): Int {
        return templates(layout).maxOfOrNull { it.asJsonObject.get("spanSize")?.asInt ?: 1 }?.coerceAtLeast(1) ?: 1
    }

    @JvmStatic
    fun templates(layout: String?): JsonArray {
        return try {
            JsonParser.parseString(layout ?: "").asJsonArray
        } catch (e: Exception) {
            JsonArray()
        }
    }
}
