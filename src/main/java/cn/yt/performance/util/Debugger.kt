package cn.yt.performance.util

/**
 * Debug switch of the performance kit, set by ZalrerioPerf.init.
 */
object Debugger {
    @Volatile
    var DEBUG = false
}
