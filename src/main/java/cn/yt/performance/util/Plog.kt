/*
 * Writes debug log lines only when Debugger.DEBUG is set.
 */
package cn.yt.performance.util

import android.util.Log

object Plog {

    fun logD(msg: String, tag: String = "kit-performance") {
        if (Debugger.DEBUG) Log.d(tag, msg)
    }
}
