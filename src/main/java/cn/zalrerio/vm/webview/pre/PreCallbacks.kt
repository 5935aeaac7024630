/*
 * Network callbacks for the preload flow. The checking callbacks decide what happens to a
 * project's cached preload JSON. A 404 deletes the file, and a success compares the cached version
 * with the project version, then either downloads again or loads the cache. A failed check still
 * loads the cache. The download callback loads the file once the download has completed. The last
 * two callbacks end a PreAjaxRequest with SUCCESS and the raw answer, or with FAIL and null, which
 * wakes a page call that is waiting on it.
 */
package cn.zalrerio.vm.webview.pre

import com.yt.http.IHttpCodeHandler
import com.yt.http.RestfulRequest
import com.yt.transit.DownloadResult
import com.yt.transit.IDownloadRequestComplete
import com.yt.util.Logs
import com.yt.utils.JsonUtil
import java.io.File
import java.io.FileReader

/** The project publishes no preload file any more: the cached one is dropped. */
internal class JsonFile404Handler(private val jsonFile: File) : IHttpCodeHandler {
    /**
     * The delete result is not checked, so a file that is already gone is no error. True is
     * returned in every case.
     */
    override fun handleHttpCode(httpCode: Int, body: String?, headers: MutableMap<String, MutableList<String>>?): Boolean {
        jsonFile.delete()
        return true
    }
}

/** The preload file still exists: the cached copy is used while its version matches, else fetched again. */
internal class CheckJsonCallback(
    private val jsonFile: File,
    private val projectName: String,
    private val projectVersion: String?
) : RestfulRequest.RestfulCallback<String>() {

    override fun onSuccess(jsonResult: String?, isCache: Boolean) {
        // A missing, unreadable or unparsable file, or one without a version, gives null, and null
        // leads to load() instead of a download.
        val cachedVersion = try {
            FileReader(jsonFile).use { JsonUtil.getGson().fromJson(it, PreloadOriginDataModule::class.java)?.version }
        } catch (e: Exception) {
            null
        }
        // A download starts only when both versions are known and differ, for example cached 3 and
        // project 4. If either version is unknown, the cached file is kept.
        if (projectVersion != null && cachedVersion != null && cachedVersion != projectVersion) {
            PreUtil.downloadJsonFile(jsonFile, projectName, projectVersion)
        } else {
            load()
        }
    }

    override fun onFailure(throwable: Throwable?) {
        // A failed check falls back to the file downloaded last.
        load()
    }

    /**
     * Errors from reading or parsing are logged and swallowed so they don't escape the callback.
     */
    private fun load() {
        try {
            PreUtil.initPreloadData(jsonFile, projectName)
        } catch (e: Exception) {
            Logs.e("PreUtil", "bad preload file of $projectName: $e")
        }
    }
}

internal class DownloadJsonCallback(private val jsonFile: File, private val projectName: String) : IDownloadRequestComplete {
    override fun onRequestComplete(result: DownloadResult?) {
        // A null result or an incomplete download loads nothing.
        if (result?.downloadComplete != true) {
            return
        }
        try {
            PreUtil.initPreloadData(jsonFile, projectName)
        } catch (e: Exception) {
            Logs.e("PreUtil", "bad preload file of $projectName: $e")
        }
    }
}

/** Ends a preloaded call of a web page with the raw answer. */
internal class PreAjaxWebCallback(
    private val preAjaxRequest: PreAjaxRequest,
    private val url: String,
    private val api: String?
) : RestfulRequest.RestfulCallback<String>() {
    override fun onSuccess(jsonResult: String?, isCache: Boolean) {
        // isCache is ignored, so a cached answer ends the call the same way a fresh one does.
        preAjaxRequest.complete(PreAjaxRequest.Status.SUCCESS, jsonResult)
    }

    override fun onFailure(throwable: Throwable?) {
        // The failure is logged with the api and the page url. The waiting page then gets FAIL and
        // a null response.
        Logs.e("PreUtil", "preload $api for $url failed: $throwable")
        preAjaxRequest.complete(PreAjaxRequest.Status.FAIL, null)
    }
}

/** Ends a preloaded call of an operations page with the raw answer. */
internal class PreAjaxYtmsCallback(private val preAjaxRequest: PreAjaxRequest) : RestfulRequest.RestfulCallback<String>() {
    override fun onSuccess(jsonResult: String?, isCache: Boolean) {
        preAjaxRequest.complete(PreAjaxRequest.Status.SUCCESS, jsonResult)
    }

    override fun onFailure(throwable: Throwable?) {
        // Unlike the web-page callback, failures here are not logged.
        preAjaxRequest.complete(PreAjaxRequest.Status.FAIL, null)
    }
}
