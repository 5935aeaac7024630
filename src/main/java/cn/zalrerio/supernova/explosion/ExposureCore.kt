/*
 * Tracks page exposure by registering activity and fragment lifecycle callbacks once exposure is
 * enabled in the config. On resume, or after a qualifying fragment first starts, it moves the
 * content view's children into a NebulaFrameLayout and reports a page appear. On pause it reports
 * a disappear. The single instance also owns a handler on a background thread. init must run
 * first, since it sets up the config before the enable flag is read.
 */
package cn.zalrerio.supernova.explosion

import android.app.Activity
import android.app.ActivityGroup
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import cn.zalrerio.supernova.R
import cn.zalrerio.supernova.config.ExposureConfig
import cn.zalrerio.supernova.config.ExposureConfigSetup
import cn.zalrerio.supernova.utils.SuperNovaLogger
import cn.zalrerio.supernova.utils.getNeedExpose
import cn.zalrerio.supernova.utils.setNeedExpose
import com.yt.statistics.InnerProxy

internal class ExposureCore private constructor() {

    /**
     * Handler bound to the looper of the "view_exposure" thread; only this class's init block
     * assigns it.
     */
    var threadHandle: Handler? = null
        private set

    init {
        if (threadHandle == null) {
            // The thread must be started before its looper is requested: an unstarted
            // HandlerThread returns a null looper, and Handler would reject it.
            val viewExposureThread = HandlerThread("view_exposure")
            viewExposureThread.start()
            threadHandle = Handler(viewExposureThread.looper)
        }
    }

    @JvmOverloads
    fun init(application: Application, newConfig: ExposureConfig? = null) {
        // Each call with exposure enabled registers a new callback object on the application.
        ExposureConfigSetup.init(newConfig)
        if (ExposureConfigSetup.mConfig?.exposureEnable == true) {
            application.registerActivityLifecycleCallbacks(ActivityLifecycleForTracker())
        }
    }

    /**
     * Inner class so its callbacks can reach handlePageApper on the owning instance.
     */
    inner class ActivityLifecycleForTracker :
        Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // The activity itself can qualify, which marks it before any fragment is checked.
            if (InnerProxy.shouldAreaExpose(activity)) {
                activity.setNeedExpose()
            }
            // Only AppCompatActivity exposes supportFragmentManager; other activities depend on
            // the activity-level check alone.
            if (activity is AppCompatActivity) {
                val activity = activity as AppCompatActivity
                val fragMgr = activity.supportFragmentManager
                // The true argument makes the callbacks recursive, so fragments in child fragment
                // managers also report onFragmentStarted.
                fragMgr.registerFragmentLifecycleCallbacks(object :
                    FragmentManager.FragmentLifecycleCallbacks() {
                    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
                        // Only the first qualifying fragment marks the activity. Later starts skip
                        // because the flag is already set. The content is wrapped right after this
                        // start rather than at the next resume: posted, since a fragment can start
                        // inside a measure pass (a ViewPager adds its page in onMeasure), when the
                        // content's children must not move.
                        if (!f.activity.getNeedExpose() && InnerProxy.shouldAreaExpose(f)) {
                            f.activity.setNeedExpose()
                            activity.window.decorView.post { handlePageApper(activity) }
                        }
                    }
                }, true)
            }
        }

        override fun onActivityStarted(activity: Activity) {
        }

        /**
         * Runs on every resume; wrapping happens once, but a page appear is reported each time.
         */
        override fun onActivityResumed(activity: Activity?) {
            handlePageApper(activity)
        }

        override fun onActivityPaused(activity: Activity?) {
            ExposurePageHitListener.instance.pageDisappear(activity, "supernova")
        }

        override fun onActivityStopped(activity: Activity?) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
        override fun onActivityDestroyed(activity: Activity?) {}
    }

    /**
     * Null activities and ActivityGroup return before any appear event. Unflagged activities skip
     * wrapping but still report appear. The fragment path also calls this, so one activity can
     * report appear both on resume and after a fragment marks it.
     */
    internal fun handlePageApper(activity: Activity?) {
        if (null == activity) {
            return
        }
        if (activity is ActivityGroup) {
            return
        }
        if (true == ExposureConfigSetup.mConfig?.exposureEnable
            && activity.getNeedExpose()
        ) {
            try {
                // If there is no content view, this returns from the whole method, so no appear
                // event is sent.
                val contentView =
                    activity.findViewById<ViewGroup?>(android.R.id.content) ?: return
                // With an empty content view nothing is wrapped, yet the appear event still goes
                // out.
                if (contentView.childCount > 0) {
                    // The check at index 0 keeps repeated resumes from wrapping the page twice.
                    if (contentView.getChildAt(0) is NebulaFrameLayout) {
                        SuperNovaLogger.d(
                            null,
                            "no attach NebulaFrameLayout $activity"
                        )
                    } else {
                        // Move the content children into a NebulaFrameLayout that wraps the page
                        val supernovaFrame = NebulaFrameLayout(activity)
                        supernovaFrame.id = R.id.tag_supernova_layout_id
                        // Each child is removed before it is added, since a view may have only one
                        // parent. Taking index 0 each time keeps the order: A, B, C end up as A,
                        // B, C in the frame, each with its own layout params.
                        while (contentView.childCount > 0) {
                            val v = contentView.getChildAt(0)
                            contentView.removeViewAt(0)
                            supernovaFrame.addView(v, v.layoutParams)
                        }
                        contentView.addView(
                            supernovaFrame,
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        )
                    }
                }

            } catch (e: Exception) {
                // The error is only logged; the appear event below is still dispatched.
                SuperNovaLogger.e(null, e)
            }
        }

        ExposurePageHitListener.instance.pageAppear(activity, "supernova")
    }


    companion object {
        /**
         * Created eagerly, and the constructor is private, so this is the only instance and the
         * one background thread.
         */
        val instance = ExposureCore()
    }

}
