/*
 * Finds a secret-key token in the clipboard, asks the server for its data and opens
 * SecretKeyActivity with the result. checkClipboard parses once, and on failure a Handler retries
 * at 50 ms intervals, allowing for clipboard text that arrives late. A parse takes the first clip
 * item, extracts a token of 10 ASCII letters or digits between & or $, and skips the request when
 * the whole clipboard text equals the value stored under KEY_CACHED_SECRET. Otherwise it clears
 * the clipboard and calls requestKey. On success, requestKey closes any SecretKeyActivity on top
 * through EventBus before it starts a new one.
 */
package cn.zalrerio.secret

import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log

import cn.zalrerio.bugly.support.HiCrashReport

import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.events.OperationEvents
import com.yt.util.Logs
import com.yt.util.ToastUtils
import com.yt.util.UserDefault

import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus

/**
 * 拍口令解析
 */
object SecretKeyHelper {

    /**
     * SecretKeyActivity.positiveClick puts this key into its dispatch params.
     */
    const val KEY_EXPOSE_SOURCE = "expose_source"
    private const val REGEX_SECRET_KEY = "\\&[a-h][a-zA-Z0-9]{9}\\&"
    private const val REGEX_SECRET_KEY1 = "\\$[a-h][a-zA-Z0-9]{9}\\$"
    /**
     * cacheSecret writes this key and getLocalCachedSecret reads it.
     */
    const val KEY_CACHED_SECRET = "cached_pai_secret"

    /**
     * Returns the first &-wrapped match, else the first $-wrapped match, else "". Any exception is
     * reported and also gives "". Unlike findContent, the first inner character must be a
     * lowercase letter from a to h.
     */
    private fun getSecretKey(clipboardContent: String): String {
        try {
            val p = Pattern.compile(REGEX_SECRET_KEY)
            val p1 = Pattern.compile(REGEX_SECRET_KEY1)
            val m = p.matcher(clipboardContent)
            val m1 = p1.matcher(clipboardContent)
            if (m.find()) {
                return m.group()
            } else if (m1.find()) {
                return m1.group()
            }
        } catch (e: Exception) {
            HiCrashReport.postCatchedException(Throwable("拍口令检测异常：", e))
        }
        return ""
    }

    /**
     * '&' wins over '$'. For "$k123456789$" the '&' pass finds nothing, so the result is
     * "$k123456789$". Empty input or an exception gives "".
     */
    private fun getSecretKeyByJava(clipboardContent: String): String {
        if (TextUtils.isEmpty(clipboardContent)) {
            return ""
        }
        try {
            // 拍口令分割为：&1001001100&或者$1001000110$
            var result = findContent(clipboardContent, '&', 10)
            if (TextUtils.isEmpty(result)) {
                result = findContent(clipboardContent, '$', 10)
            }
            if (!TextUtils.isEmpty(result)) {
                return result
            }
        } catch (e: Exception) {
            HiCrashReport.postCatchedException(Throwable("拍口令检测异常：", e))
        }
        return ""
    }

    /**
     * Returns the first split segment of exactly size ASCII letters and digits, wrapped in
     * flag. Example: "ab&x12345678y&cd" gives "&x12345678y&". Text before the first or after the
     * last flag counts as a segment too. "" means nothing found.
     */
    private fun findContent(stringContent: String, flag: Char, size: Int): String {
        var result = ""

        //判断输入字符串里面是否包含分隔符
        if (stringContent.contains(flag)) {
            //返回一个字符串数组
            val splitAgain = stringContent.split(flag).toTypedArray()
            for (si in splitAgain) {
                //判断检测到的字符串里面是否具有中文
                if (containsChinese(si)) {
                    // Segments containing CJK ideographs are only logged; they could never pass
                    // the length and character test below anyway.
                    Logs.e("SecretKeyHelper", "检测到汉字：$si")
                } else {
                    // Empty segments, such as the one between "&&", fail the length test.
                    if (si.length == size && si.all { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' }) {
                        result = "$flag$si$flag"
                        break
                    }
                }
            }
        }
        return result
    }

    /**
     * 判断字符串里面是否具有汉字
     * @param text
     * @return true 含有汉字   false不含有
     */
    private fun containsChinese(text: String): Boolean {
        if ("" == text.trim()) {
            // 去除两端空白后为空，不认为含有中文
            return false
        }
        for (c in text) {
            if (isChinese(c)) {//有一个中文字符就返回
                return true
            }
        }
        return false
    }

    fun getTopActivity(context: Context?): String {
        var runningActivity = ""
        try {
            // An empty task list throws on index 0, and the catch below turns that and any other
            // failure into "".
            val activityManager = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val runningTaskInfo = activityManager?.getRunningTasks(1)
            if (runningTaskInfo != null) runningActivity = runningTaskInfo[0]?.topActivity?.className ?: ""
        } catch (e: Exception) {
            Log.e("SecretKeyHelper", "getTopActivity() error=$e")
        }
        return runningActivity
    }

    fun checkClipboard(context: Context?) {
        if (context == null) {
            return
        }
        val topActivity = getTopActivity(context)
        // A Handler built with no looper argument binds to the calling thread's Looper, so
        // checkClipboard must run on a thread that has one. Each call makes a fresh handler with
        // its counter reset to 0.
        val checkHandler = SecretKeyHandler()
        checkHandler.prepare(context)

        Logs.e("activityName", topActivity)
        // 首先立即检测，检测成功后取消轮询，检测失败认为粘贴事件延迟，继续轮询模式检测
        if (parseClipboardSecretKey(context)) {
            Logs.e("SecretKeyHelper", "parseClipboardSecretKey immediately success=true")
        } else {
            Logs.e("SecretKeyHelper", "parseClipboardSecretKey immediately success=false")
            // The first retry is sent without delay.
            val startMsg = Message.obtain()
            startMsg.what = SecretKeyHandler.MSG_CHECK
            checkHandler.sendMessage(startMsg)
        }

    }

    /**
     * Runs a single parse with no retry.
     */
    fun checkPaiSecretImmediately(context: Context?) {
        parseClipboardSecretKey(context)
    }

    /**
     * 解析剪切板内容，判断是否能唤起拍口令
     * @return true 满足条件能唤起拍口令弹框
     */
    private fun parseClipboardSecretKey(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        var parse = false
        try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                    ?: return false
            var clipboardText: CharSequence = ""
            val primaryClip = clipboard.primaryClip
            // Only the first clip item is read.
            if (primaryClip != null && primaryClip.itemCount > 0) {
                val clipboardItemText = primaryClip.getItemAt(0).coerceToText(context)
                clipboardText = clipboardItemText
            }
            if (!TextUtils.isEmpty(clipboardText)) {
                val secretKey = getSecretKeyByJava(clipboardText.toString())
                if (!TextUtils.isEmpty(secretKey)) {
                    parse = true//口令满足条件，允许唤起
                    // Compares the full clipboard text, not the extracted token, with the stored
                    // value. A match returns true, so polling stops but no request is made.
                    if (clipboardText == getLocalCachedSecret()) {
                        Logs.e(
                            "SecretKeyHelper",
                            "parseClipboardSecretKey find same content return"
                        )
                        return true//口令没变，不允许唤起
                    }
                    // Clearing the clipboard before the request keeps later checks from finding
                    // the same token again.
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, ""))
                    // The callback can outlive the caller, and SecretKeyActivity.startActivity
                    // adds NEW_TASK for this kind of context.
                    val _context = context.applicationContext
                    requestKey(_context, secretKey)
                }
            }
        } catch (e: Exception) {
            Log.e("SecretKeyHelper", "parseClipboardSecretKey() eror=$e")
        }

        return parse
    }

    private fun requestKey(context: Context, secretKey: String) {
        HopReq.createReq().api("1.0.5/mall.home.getUrlByPaiSecretKey")
            .addNonNullParam("key", secretKey)
            .start(object : ReqCallback<SecretKey>() {
                override fun onFailed(code: Int, msg: String?) {
                    // A failure shows the server message as a toast and opens nothing.
                    ToastUtils.showShortToast(msg)
                }

                override fun onSuccess(httpRes: HttpRes<SecretKey>?) {
                    val secretKey = httpRes?.data
                    if (secretKey != null) {
                        val topActivity = getTopActivity(context)
                        // Compares class names ignoring case. If a SecretKeyActivity is on top,
                        // the event closes every registered instance before the new one starts.
                        if (SecretKeyActivity::class.java.name.equals(topActivity, ignoreCase = true)) {
                            EventBus.getDefault()
                                .post(object : OperationEvents.IFinishEvent {})
                        }
                        SecretKeyActivity.startActivity(context, secretKey)
                    }
                }
            })
    }

    fun cacheSecret(secret: String?) {
        UserDefault.getInstance().putStringToSp(KEY_CACHED_SECRET, secret)
    }

    fun getLocalCachedSecret(): String {
        // Returns "" when nothing is stored.
        return UserDefault.getInstance().getStringFromSp(KEY_CACHED_SECRET, "")
    }

    /**
     * 判断是否是汉字字符（\u4e00 - \u9fa5）
     * @param c  需要判断的字符
     * @return 是汉字字符返回true，不是汉字字符返回false
     */
    private fun isChinese(c: Char): Boolean {
        return c.toInt() in 0x4e00..0x9fa5// 根据 Unicode 编码范围判断
    }

    /**
     * Tracks retries per checkClipboard call with a counter that prepare resets.
     */
    private class SecretKeyHandler : Handler() {
        private var context: Context? = null

        private val counter = AtomicInteger(0)

        companion object {
            const val MSG_CHECK = 1000
        }

        fun prepare(context: Context) {
            // Stores the application context, so a pending delayed message does not hold the
            // calling Activity.
            this.context = context.applicationContext
            counter.set(0)
        }

        /**
         * 最多5次轮询，每次失败后间隔50ms再检测
         */
        override fun handleMessage(msg: Message) {
            Logs.e("SecretKeyHelper", "handleMessage retry=" + counter.get())
            if (msg.what == MSG_CHECK) {
                // Trace: counter values 0 through 4 each parse once, and the message that arrives
                // at 5 stops. That makes five handler parses plus the immediate one in
                // checkClipboard.
                if (counter.get() >= 5) {//检测次数限制
                    return
                }
                var success = false
                // A true result also covers a clipboard equal to the cached secret, so an
                // unchanged token ends polling too.
                if (parseClipboardSecretKey(context)) {
                    success = true
                }
                if (success) {
                    Logs.e(
                        "SecretKeyHelper",
                        "handleMessage retry=" + counter.get() + ",success"
                    )
                } else {
                    val startMsg = Message.obtain()
                    startMsg.what = MSG_CHECK
                    sendMessageDelayed(startMsg, 50)
                }

                // Incremented after every attempt, including a successful one, which sends no
                // further message.
                counter.incrementAndGet()
            }
        }
    }
}
