/*
 * Loads a map from red-pill keys to RedPillRule, either over HTTP or from an assets file, and uses
 * it to check the extendFields JSON carried by a RedpilEvent. verify looks up the rule by the
 * event's utrp. It reports required fields missing from the extension JSON and extension keys that
 * are neither required nor optional, and it builds a traceWarning object when either list is
 * non-empty. Each successful load replaces the volatile rules reference as a whole. Until a load
 * succeeds, lookups return null and verify passes every event.
 */
package com.yt.statistics.check

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.zalrerio.codeless.redpil.RedpilEvent
import com.zalrerio.codeless.util.JsonUtil
import com.zalrerio.codeless.util.MsgLogger
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit
import kotlin.io.use
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object RedPillVerifyManager {
    /**
     * Volatile so that a map loaded on one thread is seen by callers on other threads. The shown
     * code never mutates a loaded map.
     */
    @Volatile
    private var rules: HashMap<String, RedPillRule>? = null

    /**
     * 初始化，读取远程验证配置文件以及解析
     */
    fun init(configUrl: String?) {
        // A null or empty URL leaves rules unchanged.
        if (configUrl.isNullOrEmpty()) {
            return
        }
        val gson = Gson()
        try {
            val client: OkHttpClient = createClient()
            val request = Request.Builder()
                .url(configUrl)
                .get()
                .build()
            // The call blocks the calling thread for up to the client timeouts.
            val response: Response = client.newCall(request).execute()
            var data: String? = ""
            val code = response.code()
            // Only status 200 is read; any other code, including other 2xx codes, is logged as an
            // error.
            if (code == 200) {
                data = response.body()?.string()
            } else {
                response.close()
            }
            if (!data.isNullOrEmpty()) {
                // Replaces any previous rules. The JSON must be an object whose values map onto
                // RedPillRule.
                rules = gson.fromJson<HashMap<String, RedPillRule>>(
                    data, object : TypeToken<HashMap<String, RedPillRule>>() {}.type
                )
                MsgLogger.e("RedPillVerifyManager init success,rules=${rules?.toString()}")
            } else {
                MsgLogger.e("RedPillVerifyManager read config url=$configUrl,http error code=${response.code()},data=$data")
            }
        } catch (e: Exception) {
            // Network and parse failures are only logged, and rules keeps its previous value.
            MsgLogger.e("RedPillVerifyManager read config url=$configUrl,other error()=$e")
        }
    }

    /**
     * Returns null when no rules are loaded, the key has no rule, or the rule has no extendFields.
     */
    fun getExtendFields(redPill: String): List<String>? {
        var fields: List<String>? = null
        if (!rules.isNullOrEmpty()) {
            fields = rules?.let { it[redPill] }?.extendFields
        }
        return fields
    }

    fun getOptionExtendFields(redPill: String): List<String>? {
        var fields: List<String>? = null
        if (!rules.isNullOrEmpty()) {
            fields = rules?.let { it[redPill] }?.optional
        }
        return fields
    }

    private fun findInRules(redPill: String): RedPillRule? {
        return rules?.let { it[redPill] }
    }

    /**
     * 验证给定数据
     */
    fun verify(event: RedpilEvent): VerifyResult {
        val missedExtFields = JsonArray()
        val overExtFields = JsonArray()
        var result: JsonObject? = null
        val utrp = event.data.get("utrp").asString
        val argExtContent = event.data.get("extendFields").asString
        // The event data must hold string values for utrp, extendFields, uttl and requestTime; the
        // reads above and below throw if a key is absent.
        val redPillRule = findInRules(utrp!!)
        if (redPillRule != null) {
            val requiredExtendFields = redPillRule.extendFields
            // Without an optional list, every non-required extension key counts as extra.
            val optionFields: List<String?> = redPillRule.optional ?: mutableListOf()
            var extendJson: JsonObject? = null
            // An empty extendFields leaves extendJson null, so nothing counts as missing or extra
            // and the event passes even when required fields are defined.
            if (!TextUtils.isEmpty(argExtContent)) {
                extendJson = JsonUtil.getGson().fromJson(argExtContent, JsonObject::class.java)
            }
            if (extendJson != null) {
                //判断扩展字段是不是都有，如果没有加入错误集合里
                extendJson.let { it ->
                    requiredExtendFields?.forEach { requireField ->
                        if (!it.has(requireField)) {
                            missedExtFields.add(requireField)
                        } else {
                            // Required keys are removed from the parsed copy, so the next loop
                            // sees only non-required keys. For example, required [a,b], optional
                            // [c] and extension {"a":1,"c":2,"d":3} give missed [b] and over [d].
                            it.remove(requireField)
                        }
                    }
                    //判断多传的
                    it.keySet().forEach { extKey ->
                        if (!optionFields.contains(extKey)) {
                            overExtFields.add(extKey)
                        }
                    }
                }
            }
            val success: Boolean = missedExtFields.size() == 0 && overExtFields.size() == 0
            // The warning object is built only on failure, so result stays null when verification
            // passes.
            if (!success) { //验证失败
                val requiredFields = JsonArray()
                requiredExtendFields?.let { fields: List<String?> ->
                    fields.forEach {
                        requiredFields.add(it)
                    }
                }
                result = JsonObject()
                result.addProperty("tag", "traceWarning")
                result.addProperty("utrp", utrp)
                result.addProperty("uttl", event.data.get("uttl").asString)
                // The extension string is stored as received, before any keys were removed.
                result.addProperty("extendFields", argExtContent)
                result.add("requiredExtFields", requiredFields)
                result.add("missedExtFields", missedExtFields)
                result.add("overExtFields", overExtFields)
            }
            return VerifyResult(success, result, event.data.get("requestTime").asString)
        }
        //没有在规则中定义的RedPill、不强制校验、直接返回成功
        return VerifyResult(true, result, event.data.get("requestTime").asString)
    }

    /**
     * A new client is built on each init call, with 25-second connect, read and write timeouts.
     */
    private fun createClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(25, TimeUnit.SECONDS)
            .readTimeout(25, TimeUnit.SECONDS)
            .writeTimeout(25, TimeUnit.SECONDS)
            .build()
    }

    /**
     * 从assets中读取本地配置
     */
    fun readAssets(context: Context?, filePath: String?) {
        // A null context or an empty path leaves rules unchanged.
        if (context == null || filePath.isNullOrEmpty()) {
            MsgLogger.e(
                "RedPillVerifyManager " +
                        " can't read assets context is null or filePath is null"
            )
            return
        }
        try {
            // use closes the readers and the asset stream even when parsing throws; the error is
            // logged and the old rules are kept.
            InputStreamReader(context.assets.open(filePath)).use { reader ->
                JsonReader(reader).use { jsonReader ->
                    rules = Gson().fromJson(jsonReader, object : TypeToken<HashMap<String, RedPillRule>>() {}.type)
                    MsgLogger.e("RedPillVerifyManager init success,rules=${rules?.toString()}")
                }
            }
        } catch (e: Exception) {
            MsgLogger.e("RedPillVerifyManager read assets url=$filePath,error()=$e")
        }
    }
}
