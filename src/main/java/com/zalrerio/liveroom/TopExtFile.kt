/*
 * Top-level helpers: an overlay-permission check, a factory for a single-thread executor that can
 * go idle, and a fragment factory that packs its arguments into a Bundle.
 */
package com.zalrerio.liveroom

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import androidx.fragment.app.Fragment

import com.yt.util.Logs

import java.io.Serializable
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.Pair

fun commonROMPermissionCheck(context: Context): Boolean {
    var result = true
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Settings.canDrawOverlays is looked up by reflection; if that fails, the result stays
        // true, just as it does below API 23.
        try {
            val clazz = Settings::class.java
            val canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context::class.java)
            result = canDrawOverlays.invoke(null, context) as Boolean
        } catch (e: Exception) {
            Logs.d(e.message)
        }
    }
    return result
}


fun newDynamicSingleThreadedExecutor(): ExecutorService {
    // One thread and an unbounded queue run tasks strictly in submission order; core timeout lets
    // the idle thread exit after 60 seconds, and a new one is created on the next task.
    val threadPoolExecutor = ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, LinkedBlockingQueue())
    threadPoolExecutor.allowCoreThreadTimeOut(true)
    return threadPoolExecutor
}

inline fun <reified F : Fragment> Context.newFragment(vararg args: Pair<String, Any>): F = Fragment.instantiate(this, F::class.java.name, Bundle().apply {
    args.forEach { (key, value) ->
        when (value) {
            is String -> {
                putString(key, value)
            }
            is Int -> {
                putInt(key, value)
            }
            is Long -> {
                putLong(key, value)
            }
            is Float -> {
                putFloat(key, value)
            }
            is Serializable -> {
                putSerializable(key, value)
            }
            is Boolean -> {
                putBoolean(key, value)
            }
        }
    }

}) as F
