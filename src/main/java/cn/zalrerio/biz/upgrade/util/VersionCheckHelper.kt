/*
 * Asks a gray-publish URL for the newest app version and opens the request's upgrade screen when
 * that version is newer. fetch posts the platform, package name and version name, then hands the
 * parsed UpdateInfo and a checked flag to its callback on the main thread. The public checks
 * decide through open and isNewer whether anything is shown. The showingUpgrade flag, which is set
 * and cleared from outside, blocks new checks while an upgrade screen is up.
 */
package cn.zalrerio.biz.upgrade.util

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import cn.zalrerio.biz.upgrade.model.UpdateInfo
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.yt.util.Logs
import com.yt.utils.OkHttpHelper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/** Asks the gray-publish URL for the newest version and opens the request's upgrade screen when it is newer. */
class VersionCheckHelper {

    fun interface ShowUpdateWCallback {
        /**
         * isShowUpdate tells whether an upgrade screen was opened or is already showing;
         * isVersionChecked is true only when the server answered with code 200.
         */
        fun showUpdateW(isShowUpdate: Boolean, isVersionChecked: Boolean)
    }

    fun interface ForceUpgradeCallback {
        fun onResult(showingForceUpgrade: Boolean)
    }

    companion object {
        private const val FORCE_UPGRADE = 6
        /**
         * Results are posted through this handler, so callbacks and startActivity run on the main
         * thread even though OkHttp answers on its own threads.
         */
        private val main = Handler(Looper.getMainLooper())

        @Volatile
        private var showingUpgrade = false
        /**
         * Shared by all checkOnlyOnce calls for the life of the process. It is set before the
         * request is made, so a check that fails is not retried.
         */
        private var checkedOnce = false

        @JvmStatic
        fun setShowingUpgradeFlagSuccess() {
            showingUpgrade = true
        }

        @JvmStatic
        fun resetShowingUpgradeFlag() {
            showingUpgrade = false
        }

        @JvmStatic
        fun getAuthorities(context: Context): String = context.packageName + ".base.fileProvider"

        /** Returns false when no check starts; else the callback tells whether a forced upgrade is showing. */
        @JvmStatic
        fun checkForceUpgrade(context: Context, req: UGReq, callback: ForceUpgradeCallback): Boolean {
            // With no URL, or with an upgrade already showing, no request is made; the method
            // returns false and the callback is never called.
            if (TextUtils.isEmpty(req.url) || showingUpgrade) return false
            fetch(context, req) { info, checked ->
                val show = checked && info != null && info.upgradeType == FORCE_UPGRADE && open(context, req, info)
                callback.onResult(show)
            }
            return true
        }

        /** Checks once per process run; later calls check nothing and tell the callback whether an upgrade is showing. */
        @JvmStatic
        fun checkOnlyOnce(context: Context, req: UGReq, callback: ShowUpdateWCallback?) {
            if (checkedOnce) {
                callback?.showUpdateW(showingUpgrade, false)
                return
            }
            checkedOnce = true
            checkLatestVersion(context, req, callback)
        }

        @JvmStatic
        fun checkLatestVersion(context: Context, req: UGReq, callback: ShowUpdateWCallback?) {
            if (TextUtils.isEmpty(req.url) || showingUpgrade) {
                callback?.showUpdateW(showingUpgrade, false)
                return
            }
            fetch(context, req) { info, checked ->
                val show = checked && info != null && open(context, req, info)
                callback?.showUpdateW(show, checked)
            }
        }

        private fun open(context: Context, req: UGReq, info: UpdateInfo): Boolean {
            // When the offered version is not newer, nothing starts and the callers report that no
            // upgrade is shown.
            if (!isNewer(info.latestVersion, currentVersion(context))) return false
            val intent = Intent(context, req.target)
                .putExtra("update_info", Gson().toJson(info))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            return true
        }

        private fun currentVersion(context: Context): String =
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

        /** Compares dotted version names number by number: "4.83.0" is newer than "4.82.1". */
        @JvmStatic
        fun isNewer(latest: String?, current: String): Boolean {
            if (latest.isNullOrEmpty()) return false
            // Parts that are not numeric count as 0, and so does an empty version name, so "4.8a"
            // compares as 4.0.
            val a = latest.split(".").map { it.toIntOrNull() ?: 0 }
            val b = current.split(".").map { it.toIntOrNull() ?: 0 }
            // The shorter list is padded with zeros. "4.83" against "4.83.0" never differs and
            // returns false; "4.83.1" against "4.83" returns true at the third part.
            for (i in 0 until maxOf(a.size, b.size)) {
                val x = a.getOrElse(i) { 0 }
                val y = b.getOrElse(i) { 0 }
                if (x != y) return x > y
            }
            return false
        }

        private fun fetch(context: Context, req: UGReq, done: (UpdateInfo?, Boolean) -> Unit) {
            val body = FormBody.Builder()
                .add("platform", "android")
                .add("packageName", context.packageName)
                .add("version", currentVersion(context))
                .build()
            val request = Request.Builder().url(req.url!!).post(body).build()
            OkHttpHelper.getInstance().createCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Logs.e("VersionCheckHelper", "check failed: $e")
                    main.post { done(null, false) }
                }

                override fun onResponse(call: Call, response: Response) {
                    var info: UpdateInfo? = null
                    var checked = false
                    try {
                        // A missing body parses as an empty string. Any answer that is not a JSON
                        // object throws here, is logged, and leaves checked false.
                        val json = JsonParser.parseString(response.body()?.string() ?: "").asJsonObject
                        // data is read only when code is 200, and it is used only when it is a
                        // JSON object.
                        checked = json.get("code")?.asInt == 200
                        val data = json.get("data")
                        if (checked && data != null && data.isJsonObject) info = Gson().fromJson(data, UpdateInfo::class.java)
                    } catch (e: Exception) {
                        Logs.e("VersionCheckHelper", "bad answer: $e")
                    }
                    // Both the failure path and the response path end in a single done call posted
                    // to the main thread.
                    main.post { done(info, checked) }
                }
            })
        }
    }
}
