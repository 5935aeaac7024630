/*
 * Starts the startup tracing of the performance kit and ends it when the chosen first screen
 * starts. init sets the debug switch, starts the StartUpTracer clock, then registers lifecycle
 * callbacks on the application. Of those callbacks only onActivityStarted acts: it compares each
 * started activity's class name with splashActivityName.
 */
package cn.yt.performance

import android.app.Activity
import android.app.Application
import android.os.Bundle
import cn.yt.performance.collect.startUpTracer.StartUpTracer
import cn.yt.performance.util.Debugger

/**
 * Entry of the performance kit: starts the startup timer, and reports the startup once the first
 * screen (the splash page) starts.
 */
object ZalrerioPerf {

    @JvmStatic
    fun init(app: Application, splashActivityName: String, debug: Boolean) {
        Debugger.DEBUG = debug
        StartUpTracer.init()
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                // javaClass.name is the fully qualified name, so splashActivityName must include
                // the package. Every start of that activity calls onSplashActStarted again,
                // including a start after returning from the background.
                if (activity.javaClass.name == splashActivityName) {
                    StartUpTracer.onSplashActStarted(app)
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
