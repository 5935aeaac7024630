/*
 * Carries the outcome of verify: the pass flag, the warning JSON (set only on failure) and the
 * event's requestTime, with two string renderings of the warning.
 */
package com.yt.statistics.check

import com.google.gson.JsonObject

data class VerifyResult(
    val success: Boolean,
    val result: JsonObject?,
    val requestTime: String
) {

    override fun toString(): String {
        // super refers to Any here, so the text starts with the class name and hash code.
        return super.toString() + "VerifyResult{" +
                "\"success\":" + success +
                ",\"result\":" + result?.toString() +
                ",\"requestTime\":" + requestTime +
                '}'
    }

    /**
     * 展示详细信息，json格式
     */
    fun getContentString(): String {
        // Returns an empty string when verification passed.
        return result?.toString() ?: ""
    }

    /**
     * 展示错误简单信息
     */
    fun getSimpleInfo(): String {
        if (result == null) {
            return ""
        }
        // JsonElement.toString gives JSON text, so string values keep their quotes, for example
        // "a" rather than a.
        val utrp = result.get("utrp").toString()
        val uttl = result.get("uttl").toString()
        val missedExtFields = result.get("missedExtFields").toString()
        val overExtFields = result.get("overExtFields").toString()
        return "埋点扩展字段丢失：{utrp:$utrp,uttl:$uttl,missedExtFields:$missedExtFields,overExtFields=$overExtFields}"
    }
}
