/*
 * Typed getters for a Gson JsonObject that tolerate missing values. A missing key or a JSON null
 * gives the caller's default. The numeric and boolean getters also fall back to the default when
 * Gson's conversion throws.
 */
package com.zalrerio.ktx

import com.google.gson.JsonObject

/**
 * Here asString is not wrapped in try, so a nested object or array stored under key throws from
 * this getter.
 */
fun JsonObject.getString(key: String, defaultValue: String? = null): String? {
    val element = this[key]
    // this[key] is null when the key is absent, and isJsonNull covers an explicit null value; both
    // return defaultValue.
    if (element == null || element.isJsonNull) {
        return defaultValue
    }
    return element.asString
}

fun JsonObject.getInt(key: String, defaultValue: Int = 0): Int {
    val element = this[key]
    if (element == null || element.isJsonNull) {
        return defaultValue
    }
    // Example: {"n":"abc"} makes asInt throw NumberFormatException, so getInt("n") returns the
    // default 0.
    return try {
        element.asInt
    } catch (ignored: Exception) {
        defaultValue
    }
}

fun JsonObject.getLong(key: String, defaultValue: Long = 0L): Long {
    val element = this[key]
    if (element == null || element.isJsonNull) {
        return defaultValue
    }
    return try {
        element.asLong
    } catch (ignored: Exception) {
        defaultValue
    }
}

fun JsonObject.getDouble(key: String, defaultValue: Double = 0.0): Double {
    val element = this[key]
    if (element == null || element.isJsonNull) {
        return defaultValue
    }
    return try {
        element.asDouble
    } catch (ignored: Exception) {
        defaultValue
    }
}

fun JsonObject.getFloat(key: String, defaultValue: Float = 0f): Float {
    val element = this[key]
    if (element == null || element.isJsonNull) {
        return defaultValue
    }
    return try {
        element.asFloat
    } catch (ignored: Exception) {
        defaultValue
    }
}

fun JsonObject.getBoolean(key: String, defaultValue: Boolean = false): Boolean {
    val element = this[key]
    if (element == null || element.isJsonNull) {
        return defaultValue
    }
    return try {
        // Gson parses a string primitive here without throwing, so "yes" gives false rather than
        // defaultValue. The default applies only when conversion fails, as for an object or array.
        element.asBoolean
    } catch (ignored: Exception) {
        defaultValue
    }
}
