/*
 * Pairs the touch-up coordinates of a view with a later click on the same view and sends both as
 * an APM trace event. onViewTouch must run before onViewClick. It stores the last ACTION_UP x/y
 * under a key built from the context class name, the resource entry name and the hex id.
 * onViewClick reports only when that key already has a stored point, adding the search word. Each
 * report also carries the accessibility and touch-exploration flags, which are read once and then
 * cached.
 */
package com.yt.utils.abnormal

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityManager
import com.google.gson.JsonObject
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.trace.apm.ApmEvent
import com.yt.mall.AppCoreRuntime

/**
 * @description
 * 记录 view 的触摸坐标，点击时上报坐标、搜索关键词以及是否开启辅助功能
 */
object AbnormalDetector {
    /**
     * Entries are overwritten per view and never removed, so a click can report an older touch
     * point for the same key.
     */
    private val mViewMap = HashMap<String, Array<Float>>()

    //辅助开启
    private var mAccessibilityEnable: Boolean? = null
    //视力底层
    private var mIsTouchExplorationEnabled: Boolean? = null

    private fun JsonObject.addAccessibilityStatus(context: Context = AppCoreRuntime.context) {
        // Null means the flag has not been read yet. Once set, it is never refreshed, so later
        // changes to the accessibility settings are not picked up.
        if (null == mAccessibilityEnable) {
            val am: AccessibilityManager? =
                context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
            mAccessibilityEnable = am?.isEnabled ?: false
        }

        if (null == mIsTouchExplorationEnabled) {
            val am: AccessibilityManager? =
                context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
            mIsTouchExplorationEnabled = am?.isTouchExplorationEnabled ?: false
        }

        addProperty("type", mAccessibilityEnable ?: false) //是否开启辅助功能
        addProperty("page",
            mIsTouchExplorationEnabled ?: false) //是否视力欠佳 （ 是否打开辅助视力底层功能 ）
    }

    /**
     * 记录 view 抬起时的触摸坐标
     */
    fun onViewTouch(v: View?, event: MotionEvent?) {
        if (v != null && event != null) {
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    generateViewKey(v)?.let {
                        mViewMap[it] = arrayOf(event.x, event.y)
                    }
                }
            }

        }
    }

    /**
     * view 被点击回调
     */
    fun onViewClick(v: View?, searchWord: String? = "") {
        if (v != null && v.context != null) {
            val key = generateViewKey(v) ?: return
            val coordinate = mViewMap[key] ?: return
            report(v.context, key, coordinate, searchWord)
        }
    }

    private fun generateViewKey(v: View?): String? {
        // Views with no id (id <= 0) get no key, so their touches and clicks are never recorded.
        return if (v != null && v.context != null && v.id > 0) {
            try {
                "${v.context.javaClass.name} _ ${v.resources?.getResourceEntryName(v.id) ?: ""} _ ${Integer.toHexString(
                    v.id)}"
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        } else null
    }

    /**
     * key : [界面类名 _ 资源名 _ id]
     * app_create / startup_duration : 触摸点的 x / y 坐标
     * content : 搜索关键词
     */
    private fun report(context: Context, key: String, point: Array<Float>, searchWord: String?) {
        val json = JsonObject().apply {
            addProperty("tag", "abnormal")
            addProperty("api", key)
            // The view-relative x and y coordinates are sent under the keys app_create and
            // startup_duration.
            addProperty("app_create", point[0])
            addProperty("startup_duration", point[1])
            addProperty("content", searchWord ?: "")
            addAccessibilityStatus(context)
        }
        TraceService.apmEvent(ApmEvent.simple(json))
    }
}
