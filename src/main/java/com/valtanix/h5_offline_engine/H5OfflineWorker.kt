/*
 * Keeps a directory of extracted offline H5 files up to date from 7z archives. After an app
 * version change, it wipes the root directory and preferences, then copies the bundled asset
 * archives into the root directory in version order. Each archive is extracted, its file name
 * recorded as a preference key, and the archive deleted. Each remote URL is then asked for a JSON
 * "zipPath" list, and any unrecorded .7z names are downloaded and extracted the same way. A
 * preference key for an archive name means it is done, so later runs skip it.
 */
package com.valtanix.h5_offline_engine

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import com.hzy.libp7zip.P7ZipApi
import com.valtanix.h5_offline_engine.H5OfflineUtil.clearSp
import com.valtanix.h5_offline_engine.H5OfflineUtil.deleteDirsRecursive
import com.valtanix.h5_offline_engine.H5OfflineUtil.getRootDir
import com.valtanix.h5_offline_engine.H5OfflineUtil.getSp
import com.valtanix.h5_offline_engine.H5OfflineUtil.log
import io.reactivex.Flowable
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.HashMap
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.Okio
import org.json.JSONObject

/**
 * 解压缩流程：
 * step:
 * 1、APP版本更新后，从APP的asset文件夹下拷贝7Z文件到独立存储空间，
 * 并且可以请求接口下载新增或者更新的7Z文件，下载完成后，保存到独立存储空间
 * 2、调用本工具类的start方法，开始进行文件解压缩的操作，解压缩后，删除7Z文件
 */
object H5OfflineWorker {
    /**
     * Set to true when an extraction throws; nothing shown here resets it.
     */
    @Volatile
    var isOccurUnknownError = false

    /**
     * Nothing runs until subscription, which then does all the work on the subscribing thread and
     * emits one Boolean.
     */
    fun start(context: Context, appVersion: String, innerZipsPath: String, urls: Array<String>): Flowable<Boolean> {
        return Flowable.fromCallable {
            // Passing the application context keeps no Activity reference alive for the length of
            // the blocking work.
            doStart(context.applicationContext, appVersion, urls, innerZipsPath)
        }
    }

    private fun doStart(context: Context, appVersion: String, urls: Array<String>, innerZipsPath: String): Boolean {
        log("start h5 offline work at thread:${Thread.currentThread().name}")
        getRootDir(context)
        val sp = getSp(context)
        val cacheAppVersion = sp.getString("cacheAppVersion", "")
        // A missing version on first install counts as an update, so the bundled archives are
        // extracted once per app version.
        if (cacheAppVersion.isNullOrEmpty() || cacheAppVersion != appVersion) {
            log("apk is updated, clear cache and unzip inner 7z files")
            // 清除独立存储空间、清除SharedPreference
            clear(context)
            // 读取安装包的inner7z文件夹，如果存在，按版本顺序拷贝并解压缩到独立存储空间，并且删除7z数据，记录sp信息（文件名，是否解压）
            checkInner7z(context, sp, innerZipsPath)
            // 记录SharedPreference APP新版本信息
            sp.edit().putString("cacheAppVersion", appVersion).apply()
        } else {
            log("apk is not updated")
        }
        // With no URLs, there is no network access at all. Both exits return true, because
        // failures in the copy, check and download steps are caught and printed rather than
        // surfaced.
        if (urls.isEmpty()) return true
        // 请求service接口，查哪些文件是新的，如果有待更新的文件，则下载到根目录下，文件名为 从服务端返回的文件名
        checkRemote7z(context, sp, urls)
        return true
    }

    private fun checkInner7z(context: Context, sp: SharedPreferences, innerZipsPath: String) {
        if (innerZipsPath.isEmpty()) return
        val list = context.assets.list(innerZipsPath)
        if (list.isNullOrEmpty()) return
        log("begin to unzip inner 7z")
        var fos: InputStream? = null
        var os: OutputStream? = null
        try {
            // Keys are "version/fileName", so the copy and extraction run in numeric version order
            // instead of asset listing order.
            val sortList = TreeMap<String, String>(Comparator { a, b -> compareVersionKeys(a, b) })
            list.forEach {
                val indexSubStart = it.lastIndexOf("_") + 1
                val indexSubEnd = it.lastIndexOf(".")
                val versionKey = it.substring(indexSubStart, indexSubEnd)
                sortList["$versionKey/$it"] = it
            }
            sortList.values.forEach {
                if (it.isEmpty()) return@forEach
                val assetName = "${innerZipsPath}${File.separator}${it}"
                fos = context.assets.open(assetName)
                val fileName = getRootDir(context).absolutePath + File.separator + it
                val file = File(fileName)
                // createNewFile followed by outputStream truncates any leftover copy, so a retry
                // starts from an empty file.
                if (!file.exists()) {
                    file.createNewFile()
                }
                os = file.outputStream()
                //copy操作：默认使用8KB缓冲区拷贝
                fos?.copyTo(os!!)
                // Both streams are closed per archive before extraction. The finally block closes
                // the last pair again as a guard when an exception interrupts the loop.
                fos?.close()
                os?.close()
                //开始读取文件解压缩
                unzipFile(context, sp, file, it, fileName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // 关闭输入输出流
            try {
                fos?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                os?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Compares the version part segment by segment as integers, with missing or non-numeric
     * segments treated as 0. For example, 0.0.10 versus 0.0.9 gives 10 > 9, so 0.0.9 sorts first,
     * although plain string order would reverse them.
     */
    private fun compareVersionKeys(a: String, b: String): Int {
        val va = a.substringBefore("/").split(".")
        val vb = b.substringBefore("/").split(".")
        for (i in 0 until maxOf(va.size, vb.size)) {
            val c = (va.getOrNull(i)?.toIntOrNull() ?: 0).compareTo(vb.getOrNull(i)?.toIntOrNull() ?: 0)
            if (c != 0) return c
        }
        // Equal versions fall back to comparing the whole key, so two different files with the
        // same version are both kept in the TreeMap.
        return a.compareTo(b)
    }

    /**
     * 解压缩文件
     */
    private fun unzipFile(context: Context, sp: SharedPreferences, file: File, fileName: String, filePath: String) {
        try {
            val rootDirPath = getRootDir(context).absolutePath
            // An archive already recorded is neither extracted nor deleted here.
            if (sp.contains(fileName)) {
                log("$fileName is exist, do not unzip")
                return
            }
            //执行解压缩操作
            P7ZipApi.executeCommand(Command7z.getExtractCmd(filePath, rootDirPath))
            log("unzip file:$filePath \n $rootDirPath")
            // Only the key's presence is ever checked. The stored false value is not read back in
            // this file.
            sp.edit().putBoolean(fileName, false).apply()
            //删除压缩包
            val delete = file.delete()
            log("delete file:$fileName $delete")
        } catch (e: Throwable) {
            e.printStackTrace()
            isOccurUnknownError = true
        }
    }

    private fun checkRemote7z(context: Context, sp: SharedPreferences, urls: Array<String>) {
        try {
            // One client with 60-second timeouts serves both the list queries and the archive
            // downloads.
            val options = OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .build()
            // 待下载列表：key-fileName，value-fileUrl
            val downloadList = HashMap<String, String>()
            for (url in urls) {
                if (url.isEmpty()) continue
                val request = Request.Builder()
                    .url(url)
                    .build()
                // The requests run synchronously, one URL after another. Any network or JSON error
                // jumps to the outer catch, which abandons the remaining URLs and all downloads.
                val response = options.newCall(request).execute()
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        val string = response.body()!!.string()
                        val zipPathArray = JSONObject(string).getJSONArray("zipPath")
                        if (zipPathArray.length() > 0) {
                            for (i in 0 until zipPathArray.length()) {
                                val fileUrl = zipPathArray.getString(i)
                                if (fileUrl.isNotEmpty() && fileUrl.endsWith(".7z")) {
                                    // 截取最后一位有效文件名出来，比如：xxx/xx/index_0.0.1.7z，截取出来是：index_0.0.1.7z
                                    val lastIndex = fileUrl.lastIndexOf(File.separator)
                                    val fileName = fileUrl.substring(lastIndex + 1)
                                    if (sp.contains(fileName)) {
                                        log("already updated: $fileName")
                                        continue
                                    }
                                    // When several URLs list the same file name, the URL seen last
                                    // wins.
                                    downloadList[fileName] = fileUrl
                                }
                            }
                        }
                    }
                }
                response.close()
            }
            log("cached download sp is:${sp.all.keys}")
            log("download list is: $downloadList")
            // 按版本顺序下载7z文件到私有空间并解压缩
            downloadFiles(context, options, sp, downloadList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun downloadFiles(context: Context, okHttpClient: OkHttpClient, sp: SharedPreferences, downloadList: HashMap<String, String>) {
        // 该数据需要有指定顺序，按版本顺序执行解压缩命令
        val list = TreeMap<String, String>(Comparator { a, b -> compareVersionKeys(a, b) })
        // The versions are sorted the same way as the bundled archives, so a newer patch archive
        // is extracted after the ones it builds on.
        for ((fileName, _) in downloadList) {
            // 截取最后一位有效文件version，比如：index_0.0.1.7z，截取出来是：0.0.1
            val indexSubStart = fileName.lastIndexOf("_") + 1
            val indexSubEnd = fileName.lastIndexOf(".")
            val versionKey = fileName.substring(indexSubStart, indexSubEnd)
            list["$versionKey/$fileName"] = fileName
        }
        val rootDirPath = getRootDir(context).absolutePath
        for ((_, fileName) in list) {
            val request = Request.Builder()
                .url(downloadList[fileName]!!)
                .build()
            // use closes each response. An exception in one download ends the loop through
            // checkRemote7z's catch. That archive was never recorded, so the next run tries it
            // again.
            okHttpClient.newCall(request).execute().use { response -> response.apply {
                if (isSuccessful) {
                    if (body() != null) {
                        // A partial file left in the root directory by an earlier failed run is
                        // overwritten.
                        val file = File(rootDirPath, fileName)
                        val sink = Okio.sink(file)
                        val buffer = Okio.buffer(sink)
                        buffer.writeAll(body()!!.source())
                        buffer.close()
                        val filePath = file.absolutePath
                        unzipFile(context, sp, file, fileName, filePath)
                    }
                }
            } }
        }
    }

    /**
     * 清除所有缓存，在主线程调用时切换到子线程执行
     */
    fun clear(context: Context) {
        // Called on the main thread, this returns before deletion finishes. Called from any other
        // thread, it blocks until clearing is done.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            thread {
                doClear(context)
            }
        } else {
            doClear(context)
        }
    }

    private fun doClear(context: Context) {
        try {
            // Clearing the preferences also removes cacheAppVersion and every extraction record,
            // so the next start re-extracts the bundled archives.
            deleteDirsRecursive(getRootDir(context))
            clearSp(context)
            log("clear all cache")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
