/*
 * Measures cold start time. init stores a tracer holding the start time, onApplicationCreated
 * stamps when application setup finished, and onSplashActStarted reports when the first screen
 * appears. The calls must come in that order, and without init the later calls do nothing. The
 * report gives the application create time, the gap from then to the first screen, and their
 * total; the tracer is then dropped, so only one report is sent.
 */
package cn.yt.performance.collect.startUpTracer

import android.app.Application
import cn.yt.performance.collect.config.ZalrerioPerfConfig
import cn.yt.performance.util.Plog
import com.google.gson.JsonObject
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.trace.apm.ApmEvent

/**
 * 启动耗时统计
 */
class StartUpTracer {
    @Volatile
    var appCreateTime: Long = 0
    @Volatile
    var appCreateFinishTime: Long = 0

    companion object {
        @Volatile
        var isColdStartUp = true
        private var instance: StartUpTracer? = null

        fun init() {
            val tracer = StartUpTracer()
            if (tracer.appCreateTime == 0L) {
                tracer.appCreateTime = System.currentTimeMillis()
            }
            this.instance = tracer
        }

        @JvmStatic
        fun onApplicationCreated() {
            val myTracer = instance ?: return
            // Keeps the first stamp if called again.
            if (myTracer.appCreateFinishTime == 0L) {
                myTracer.appCreateFinishTime = System.currentTimeMillis()
            }
        }

        /**
         * 第一界面到达 然后这里就被调用
         */
        fun onSplashActStarted(app: Application) {
            // isColdStartUp turns false on the first call, so later screens never report, even
            // when the config is off.
            if (!isColdStartUp) return
            isColdStartUp = false
            instance?.let {
                if (ZalrerioPerfConfig.readConfig(app, "ZalrerioPerfConfig_KEY_startUp"))
                    report(it)
                // Cleared whether or not the report was sent.
                instance = null
            }
        }

        private fun report(tracer: StartUpTracer) {
            val onStartApi = System.currentTimeMillis()
            val event = JsonObject().apply {
                addProperty("tag", "startup")
                // For example, create at 1000, finish at 1400 and first screen at 2000 give 400,
                // 600 and 1000.
                addProperty("app_create", tracer.appCreateFinishTime - tracer.appCreateTime)
                addProperty(
                    "time_between_app_and_act",
                    onStartApi - tracer.appCreateFinishTime
                )
                addProperty(
                    "startup_duration",
                    onStartApi - tracer.appCreateTime
                )
            }
            val apmEvent = ApmEvent("1004", onStartApi.toString(), event)
            TraceService.apmEvent(apmEvent)
            val msg: String = event.toString()
            Plog.logD(msg)
        }
    }

}
