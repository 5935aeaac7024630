/*
 * Writes SuperNova's log lines to Logcat under one tag, each message followed by its arguments
 * joined with spaces. Every method prints nothing until setDebug(true) has been called.
 */
package cn.zalrerio.supernova.utils

import android.util.Log

/**
 * Log output of SuperNova: the message followed by its key/value arguments.
 */
object Logger {
    private const val TAG = "SuperNova"
    private var debug = false

    fun setDebug(enable: Boolean) {
        debug = enable
    }

    /**
     * Object arrays among the arguments print their elements through contentToString, and a null
     * msg counts as empty. Example: d("hit", "id", 7) logs "hit id 7".
     */
    private fun text(msg: String?, kv: Array<out Any?>): String =
        if (kv.isEmpty()) msg ?: "" else (msg ?: "") + " " + kv.joinToString(" ") { if (it is Array<*>) it.contentToString() else it.toString() }

    fun d(msg: String?, vararg kv: Any?) {
        if (debug) Log.d(TAG, text(msg, kv))
    }

    fun w(msg: String?, vararg kv: Any?) {
        if (debug) Log.w(TAG, text(msg, kv))
    }

    fun e(msg: String?, vararg kv: Any?) {
        if (debug) Log.e(TAG, text(msg, kv))
    }

    fun e(msg: String?, t: Throwable, vararg kv: Any?) {
        if (debug) Log.e(TAG, text(msg, kv), t)
    }
}
