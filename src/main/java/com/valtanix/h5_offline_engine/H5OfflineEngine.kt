/*
 * Serves locally cached H5 files to a WebView instead of loading them from the network. init locks
 * interception and runs H5OfflineWorker.start. From the worker's emitted result, it sets the
 * shared volatile offlineFilesLock to the worker's unknown-error flag. interceptResource maps each
 * URI to a file under the offline root and answers from that file only while the lock is false.
 * closeEngine locks again, which turns interception off.
 */
package com.valtanix.h5_offline_engine

import android.content.Context
import android.net.Uri
import android.os.Build

import com.tencent.smtt.export.external.interfaces.WebResourceResponse

import io.reactivex.Flowable

import java.io.File
import java.io.FileInputStream

/**
 * H5本地离线引擎 H5OfflineEngine
 */
object H5OfflineEngine {

    var debug: Boolean = true

    //离线文件锁，离线文件还没解压完或其他位置写入文件的时候，加锁，避免资源读取异常
    @Volatile
    var offlineFilesLock: Boolean = true

    /**
     * 增加缓存配置
     */
    private val mOfflineCacheHeaders: HashMap<String, String> = HashMap()

    /**
     * 引擎的初始化方法
     *
     * @param context          [Context]
     * @param innerZipsPath    内部压缩包存放在assets下的路径
     * @param remoteUrls       H5项目的远程url地址，请用正式的域名
     * @param isDebug          是否开启调试
     */
    @JvmStatic
    fun init(
        context: Context,
        appVersion: String,
        remoteUrls: Array<String>,
        innerZipsPath: String = "h5OfflineEngine",
        isDebug: Boolean = false
    ): Flowable<Boolean> {
        debug = isDebug
        // 锁上
        offlineFilesLock = true
        // 6.0以下不支持
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below Android 6.0 the worker is never started and the emitted value is true, so
            // interception stays off.
            return Flowable.just(offlineFilesLock)
        }
        return H5OfflineWorker.start(context, appVersion, innerZipsPath, remoteUrls).map {
            //返回H5离线引擎初始化是否出现未知错误，如果没有则引擎启动成功，可以进行离线拦截
            offlineFilesLock = H5OfflineWorker.isOccurUnknownError
            // The emitted value equals the new lock: false means files are ready to be served,
            // true means interception stays disabled.
            offlineFilesLock
        }
    }

    /**
     * 清除H5离线引擎里所有的缓存文件
     */
    @JvmStatic
    fun clear(context: Context) {
        H5OfflineWorker.clear(context)
    }

    /**
     * 拦截离线文件，本地存在对应的缓存文件时返回离线资源，否则返回null
     */
    @JvmStatic
    fun interceptResource(
        uri: Uri?,
        context: Context?
    ): WebResourceResponse? {
        // 参数为空，不拦截
        if (uri == null || context == null) {
            return null
        }
        // 离线文件没完成，依然使用在线资源
        if (offlineFilesLock) {
            // Returning null lets the WebView load the resource online.
            return null
        }
        return try {
            val host = uri.host
            val port = uri.port
            val pathSegments = uri.pathSegments
            // 构建缓存文件路径
            val rootDir = H5OfflineUtil.getRootDir(context)
            val parentDir =
                rootDir.absolutePath + File.separator + host
            // Example: host a.com, port 8080 and path /x/y.js give root/a.com..8080/x/y.js, while
            // port 80 or an absent port (-1) gives root/a.com/x/y.js.
            val finalDir = (if (port != 80 && port > 0) {
                "$parentDir..$port"
            } else {
                parentDir
            }) + pathSegments.joinToString("") { File.separator + it }

            val file = File(finalDir)
            // 缓存文件必须位于离线根目录内
            if (!isInsideDir(rootDir, file)) {
                // Rejecting here means a URI whose path climbs out of the root through ".."
                // segments is never read.
                return null
            }
            // 缓冲文件不存在
            if (!file.exists()) {
                return null
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val mime = getMime(uri)
                // The stream is handed to the WebView, which reads it as the body of a 200
                // response.
                WebResourceResponse(
                    mime,
                    "UTF-8",
                    200,
                    "OK",
                    mOfflineCacheHeaders,
                    FileInputStream(file)
                )
            } else {
                val type: String? = context.contentResolver.getType(uri)
                WebResourceResponse(type, "UTF-8", FileInputStream(file))
            }
        } catch (e: Throwable) {
            // Any failure, such as the file vanishing between the exists check and opening it,
            // falls back to the online resource.
            e.printStackTrace()
            null
        }
    }

    /**
     * 关闭H5离线引擎
     */
    @JvmStatic
    fun closeEngine() {
        // Only locks; unlocking happens again only through the result of a later init call.
        offlineFilesLock = true
    }

    private fun isInsideDir(dir: File, file: File): Boolean {
        // Canonical paths resolve ".." segments and symbolic links before the prefix comparison.
        val base = dir.canonicalPath
        // The trailing separator stops a sibling such as rootX from matching root, and it also
        // excludes the root itself.
        val prefix = if (base.endsWith(File.separator)) base else base + File.separator
        return file.canonicalPath.startsWith(prefix)
    }

    private fun getMime(currentUri: Uri): String {
        val path = currentUri.path
        if (path.isNullOrBlank()) {
            return "text/html"
        }
        var mime = "text/html"
        when {
            path.endsWith(".css") -> mime = "text/css"
            path.endsWith(".json") -> mime = "application/json"
            path.endsWith(".js") -> mime = "application/x-javascript"
            path.endsWith(".jpg")
                    || path.endsWith(".gif")
                    || path.endsWith(".png")
                    || path.endsWith(".jpeg")
                    || path.endsWith(".webp")
                    || path.endsWith(".bmp") -> mime = "image/*"
        }
        return mime
    }
}
