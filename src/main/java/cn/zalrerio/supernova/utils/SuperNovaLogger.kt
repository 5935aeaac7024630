/*
 * Gates debug, warning and error logging on one switch, forwarding each call and its key-value
 * arguments to Logger only while enableLog is true.
 */
package cn.zalrerio.supernova.utils

object SuperNovaLogger {

    internal var enableLog = false;

    @JvmStatic
    fun setEnableLog(enable: Boolean) {
        // The switch is also passed to Logger.setDebug, so both stay in step.
        this.enableLog = enable
        Logger.setDebug(enable)
    }

    @JvmStatic
    fun d(msg: String?, vararg kv: Any?) {
        if (this.enableLog) {
            Logger.d(msg, *kv)
        }
    }

    @JvmStatic
    fun w(msg: String?, vararg kv: Any?) {
        if (this.enableLog) {
            Logger.w(msg, *kv)
        }
    }

    @JvmStatic
    fun e(msg: String?, vararg kv: Any?) {
        if (this.enableLog) {
            Logger.e(msg, *kv)
        }
    }


    @JvmStatic
    fun e(msg: String?, t: Throwable, vararg kv: Any?) {
        if (this.enableLog) {
            Logger.e(msg, t, *kv)
        }
    }
}
