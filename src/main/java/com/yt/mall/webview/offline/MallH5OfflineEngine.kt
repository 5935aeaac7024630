/*
 * Decides whether to start the H5 offline engine and which offline.json URLs it should load. init
 * reads the "h5OfflineEngine" config value, while handleConfig takes the flag directly. Both call
 * start when the flag is on, and handleConfig otherwise closes the engine and calls clear. start
 * gets its URLs from getZipList, which builds them once and caches them in mZipList. It skips
 * initialization when there are no URLs, runs the engine init on a new thread and logs the result
 * on the main thread.
 */
package com.yt.mall.webview.offline

import android.content.Context
import android.text.TextUtils
import cn.zalrerio.vm.webview.pre.PreUtil
import com.valtanix.h5_offline_engine.H5OfflineEngine
import com.valtanix.h5_offline_engine.H5OfflineUtil
import com.yt.config.ConfigServer
import com.yt.constant.SysConfig
import com.yt.env.EnvHelper
import com.yt.utils.AppUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList

object MallH5OfflineEngine {

    private val mH5OfflineProjects = arrayOf(
            "tool-ddsq",
            "mall-app-market"    // 商城
    )

    // 开启离线引擎时URL的集合
    private val mZipList = CopyOnWriteArrayList<String>()

    private fun getZipList(): CopyOnWriteArrayList<String> {
        // The list is built only while it is empty, so later calls reuse it. If no project yields
        // a URL, it stays empty and is rebuilt on the next call.
        if (mZipList.isEmpty()) {
            val isDev = EnvHelper.getInstance().isDev ?: false
            // In dev the prefix comes from getHiOneToken, and otherwise from h5Url. Each URL is
            // the prefix, then the project, then an optional version and offline.json, e.g.
            // <prefix>tool-ddsq/offline.json in dev.
            val projectStatic =
                if (isDev) "https://${EnvHelper.getInstance().envUtil.getHiOneToken()}-ytstatic.zalrerio.cn/" else EnvHelper.getInstance().envUtil.h5Url
            mH5OfflineProjects.forEach { project ->
                if (isDev) {
                    // dev env just use unversioned offline.json
                    mZipList.add("$projectStatic$project/offline.json")
                } else {
                    // use PreUtil version
                    val preloadVersion = PreUtil.getPreloadVersion(project)
                    // A project with a blank or null preload version gets no URL, so outside dev
                    // the list can end up empty.
                    if (!preloadVersion.isNullOrBlank()) {
                        mZipList.add("$projectStatic$project/$preloadVersion/offline.json")
                    }
                }
            }
        }
        return mZipList
    }


    fun start(context: Context) {
        // With no URLs to load, the engine is never initialized.
        if (getZipList().isEmpty()) {
            return
        }
        val versionName = AppUtil.getVersionName()
        H5OfflineEngine.init(
                context,
                versionName,
                getZipList().toTypedArray(),
                "h5OfflineEngine",
                SysConfig.LOGGING_ENABLED
        )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                { status -> H5OfflineUtil.log("H5 Offline Engine Init Status: $status , Offline Files Lock:" + H5OfflineEngine.offlineFilesLock) },
                { t -> t.printStackTrace() }
        )
    }

    @JvmStatic
    fun init(context: Context) {
        var offlineEnable = false

        // parseBoolean gives true only for "true" in any letter case. Any other text, including
        // the "false" default, leaves offline disabled.
        val booleanStr = ConfigServer.getValue("h5OfflineEngine", "false")
        if (!TextUtils.isEmpty(booleanStr)) {
            try {
                offlineEnable = java.lang.Boolean.parseBoolean(booleanStr)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        if (offlineEnable) {
            start(context)
        }
    }

    @JvmStatic
    fun handleConfig(context: Context, offlineEnable: Boolean) {
        if (offlineEnable) {
            start(context)
        } else {
            // Turning the flag off both closes the engine and calls clear with the given context.
            H5OfflineEngine.closeEngine()
            H5OfflineEngine.clear(context)
        }
    }

}
