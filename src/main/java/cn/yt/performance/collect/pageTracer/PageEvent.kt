package cn.yt.performance.collect.pageTracer

/**
 * One timed step of a page: start and end in epoch milliseconds (0 while unset).
 */
data class PageEvent(
    var startTime: Long = 0,
    var endTime: Long = 0,
    val name: String,
    var remark: String = ""
)
