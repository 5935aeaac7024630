/*
 * Declares a logging contract with error, warning, info and debug calls, plus a level query and a
 * validity check.
 */
package cn.zalrerio.supernova.utils

interface ILogger {

    fun loge(tag: String, msg: String)

    fun loge(tag: String, msg: String, tr: Throwable)

    fun logw(tag: String, msg: String)

    fun logi(tag: String, msg: String)

    fun logd(tag: String, msg: String)

    fun logw(tag: String, msg: String, tr: Throwable)

    fun getLogLevel(): Int

    fun isValid(): Boolean
}
