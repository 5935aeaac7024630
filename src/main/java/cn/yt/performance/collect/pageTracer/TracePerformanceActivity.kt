/*
 * Times named phases of an activity's life and sends them as one page performance record. Each
 * phase is opened and closed through recordEvent, which runs on the UI thread and stores one
 * PageEvent per name. The lifecycle methods drive the phases in turn: onCreate opens onCreate,
 * onStart closes it and opens onStart, and onResume closes onStart and notes the time to first
 * screen. onStop calls report, which builds a JSON array of events measured from page creation and
 * hands it to TraceService. The shared mIsCancelReport flag stops recording and reporting when the
 * config is off, when start and end calls don't pair up, or once a report has been attempted.
 */
package cn.yt.performance.collect.pageTracer

import android.os.Bundle
import cn.zalrerio.vm.base.HvmBaseActivity
import cn.yt.performance.collect.config.ZalrerioPerfConfig
import cn.yt.performance.util.Plog
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.trace.apm.ApmEvent
import com.yt.statistics.annotation.AutoTracePage

/**
 * - 页面性能数据采集
 */
abstract class TracePerformanceActivity : HvmBaseActivity() {

    /**
     * Volatile because recordEvent reads it in a block posted to the UI thread, while onCreate and
     * report write it; after onCreate, code here only ever sets it to true.
     */
    @Volatile
    internal var mIsCancelReport = false

    /**
     * Taken at construction, before onCreate, so every event time and fullTime is measured from
     * the moment the instance was created.
     */
    private val mPageCreateTime = System.currentTimeMillis()
    /**
     * Keyed by event name, so each name can be timed once; LinkedHashMap keeps the events array in
     * start order.
     */
    private val mEventList = LinkedHashMap<String/* name */, PageEvent>()
    private val mReportJson = JsonObject()

    fun beginRecordEvent(eventName: String) {
        recordEvent(eventName)
    }

    fun beginRecordEvent(eventName: String, remark: String?) {
        recordEvent(eventName, remark = remark ?: "")
    }

    fun endRecordEvent(eventName: String, remark: String? = "") {
        recordEvent(eventName, true, remark ?: "")
    }

    /**
     * The default currentTime is read on the calling thread before the block is posted, so a late
     * run on the UI thread does not shift the timestamp.
     */
    fun recordEvent(
        eventName: String,
        isEndEvent: Boolean = false,
        remark: String = "",
        currentTime: Long = System.currentTimeMillis()
    ) {
        // Posting to the UI thread keeps all map access on one thread.
        runOnUiThread {
            if (mIsCancelReport) return@runOnUiThread
            val event: PageEvent? = mEventList[eventName]
            if (!isEndEvent) {
                if (event == null) {
                    mEventList[eventName] =
                        PageEvent(startTime = currentTime, name = eventName, remark = remark)
                } else if (event.endTime <= 0) {
                    // 同一事件未结束又再次开始，取消上报
                    mIsCancelReport = true
                }
            } else {
                // An end for an unknown name cancels the whole report; a second end for an event
                // already closed is ignored and keeps the first end time.
                when {
                    // 没有对应的开始事件，取消上报
                    event == null -> mIsCancelReport = true
                    event.endTime <= 0 -> {
                        event.endTime = currentTime
                        // Appended with no separator, so a start remark "a" plus an end remark "b"
                        // gives "ab".
                        if (remark.isNotBlank()) event.remark += remark
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read first so that a disabled config stops even the onCreate event from being stored.
        mIsCancelReport = !ZalrerioPerfConfig.readConfig(this, "ZalrerioPerfConfig_KEY_page")
        // Opened before super.onCreate so the base class setup counts toward the onCreate phase.
        beginRecordEvent("onCreate")
        super.onCreate(savedInstanceState)
        mReportJson.addProperty("tag", "page")
        mReportJson.addProperty("page", getPagePath())
        mReportJson.addProperty("time", mPageCreateTime)
        mReportJson.addProperty("pageName", getStatPageName())
    }

    open fun getPagePath(): String {
        return this.javaClass.name
    }

    /**
     * Falls back to the class name when the AutoTracePage annotation is missing or reading it
     * throws.
     */
    private fun getStatPageName(): String {
        val default: String = this.javaClass.name
        return try {
            val annotation =
                this.javaClass.getAnnotation(AutoTracePage::class.java)
            annotation?.title ?: default
        } catch (e: Throwable) {
            e.printStackTrace()
            default
        }
    }

    override fun onStart() {
        endRecordEvent("onCreate")
        beginRecordEvent("onStart")
        super.onStart()
    }


    override fun onResume() {
        // Only the first resume sets firstScreen; later resumes keep the first value.
        if (!mReportJson.has("firstScreen")) {
            mReportJson.addProperty("firstScreen", System.currentTimeMillis() - mPageCreateTime)
        }
        endRecordEvent("onStart")
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        report()
    }

    private fun report() {
        if (mIsCancelReport) return
        mIsCancelReport = true
        // Latest end time among all events; it stays 0 when the map is empty, which skips the
        // report.
        var fullEndTime: Long = 0
        val events = JsonArray()
        for ((_, event) in mEventList.entries) {
            // One unfinished event drops the whole report, and because the flag is already set,
            // later onStop calls do not retry.
            if (event.startTime <= 0 || event.endTime <= 0) return
            val duration = event.endTime - event.startTime
            val eJson = JsonObject()
            eJson.addProperty("name", event.name)
            // For example, an event starting 120 ms after construction and ending at 300 ms gives
            // time 120 and duration 180.
            eJson.addProperty("time", event.startTime - mPageCreateTime)
            eJson.addProperty("duration", duration)
            eJson.addProperty("remark", event.remark)
            events.add(eJson)
            if (event.endTime > fullEndTime) fullEndTime = event.endTime
        }
        if (fullEndTime <= 0) return
        mReportJson.addProperty("fullTime", fullEndTime - mPageCreateTime)
        mReportJson.add("events", events)
        val apmEvent =
            ApmEvent("1004", System.currentTimeMillis().toString(), mReportJson)
        TraceService.apmEvent(apmEvent)
        val msg = mReportJson.toString()
        Plog.logD(msg)
    }
}
