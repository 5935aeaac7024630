/*
 * String helpers for HTML, Uri and JSON parsing, for stripping surrogates, and for number
 * conversion that returns null or a default instead of throwing.
 */
package com.zalrerio.ktx

import android.net.Uri
import android.text.Spanned
import androidx.core.text.HtmlCompat
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.yt.utils.JsonUtil

fun String.toHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/**
 * A null receiver is replaced by an empty string before parsing.
 */
fun String?.toUri(): Uri = Uri.parse(this ?: "")

inline fun <reified T> String?.toObject(): T? {
    this ?: return null
    // The anonymous TypeToken subclass captures the full generic type of T, so a type such as
    // List<Foo> keeps its element type for JsonUtil.
    return JsonUtil.jsonToBean(this, object : TypeToken<T>() {}.type) as T?
}

/**
 * Each UTF-16 surrogate half is dropped on its own, so every character outside the Basic
 * Multilingual Plane vanishes completely. For example, "a😀b" becomes "ab".
 */
fun CharSequence?.filterSurrogateEmoji(): String {
    val charSequence = this
    if (charSequence.isNullOrEmpty()) {
        return ""
    }
    val sb = StringBuilder()
    val size = charSequence.length
    for (i in 0 until size) {
        val ch = charSequence[i]
        // Surrogate chars are dropped
        if (ch.isSurrogate()) {
            continue
        } else {
            // If not add the Char to the StringBuilder
            sb.append(ch)
        }
    }
    return sb.toString()
}

fun String.asJson(): JsonObject {
    return try {
        Gson().fromJson(this, JsonObject::class.java)
    } catch (ignored: Exception) {
        JsonObject()
    }
}

/**
 * toInt throws for text such as "12a", or for "3000000000", which is above Int.MAX_VALUE; both
 * cases become null, and so does a null receiver.
 */
fun String?.toIntSafe(): Int? {
    return try {
        this?.toInt()
    } catch (ignored: Exception) {
        null
    }
}

/**
 * Example: "42" gives 42, while null or "4.2" gives defaultValue.
 */
fun String?.toIntSafe(defaultValue: Int): Int {
    return try {
        this?.toInt() ?: defaultValue
    } catch (ignored: Exception) {
        defaultValue
    }
}

fun String?.toLongSafe(): Long? {
    return try {
        this?.toLong()
    } catch (ignored: Exception) {
        null
    }
}

fun String?.toLongSafe(defaultValue: Long): Long {
    return try {
        this?.toLong() ?: defaultValue
    } catch (ignored: Exception) {
        defaultValue
    }
}
