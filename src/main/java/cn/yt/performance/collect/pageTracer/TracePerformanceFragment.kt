package cn.yt.performance.collect.pageTracer

import androidx.fragment.app.Fragment

/**
 * Fragment base whose timed steps are recorded into the page report of its host activity.
 */
abstract class TracePerformanceFragment : Fragment() {

    fun beginRecordEvent(eventName: String) {
        (activity as? TracePerformanceActivity)?.beginRecordEvent(eventName)
    }

    fun endRecordEvent(eventName: String, remark: String? = "") {
        (activity as? TracePerformanceActivity)?.endRecordEvent(eventName, remark)
    }
}
