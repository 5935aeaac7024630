/*
 * Lets page scripts send form requests through the native HTTP client. onAjaxRequest parses a JSON
 * parameter string and builds an ApiRequest from its data. It turns those fields into string form
 * data and sends them against the environment base URL. The result is delivered by evaluating
 * window.<jsCallbackFunName>(response) and then deleting that global, through the handler given to
 * setYtJsCallbackHandler. After resetContext clears the handler, requests still run, but no
 * loading state, callback or error reaches the page.
 */
package com.yt.mall.webview

import android.webkit.JavascriptInterface
import cn.zalrerio.bugly.support.HiCrashReport
import cn.zalrerio.vm.webview.HvmBaseJsCallbackHandler
import cn.zalrerio.vm.webview.HvmWebViewUtil
import com.google.gson.JsonObject
import com.yt.env.EnvHelper
import com.yt.http.ApiRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.http.RestfulRequest
import com.yt.kit.webview.YtJsCallbackHandler
import com.yt.kit.webview.YtJsInterface
import com.yt.util.Logs
import com.yt.utils.JsonUtil

class JdWebJsInterface : YtJsInterface {

    /**
     * Set only from setYtJsCallbackHandler. Every use goes through a null-safe call, so a null
     * handler turns the UI calls into no-ops.
     */
    private var mYtJsCallbackHandler: HvmBaseJsCallbackHandler? = null

    override fun resetContext() {
        mYtJsCallbackHandler = null
    }

    /**
     * A handler of any other type, including null, is ignored and leaves the stored handler
     * unchanged. Only resetContext clears it.
     */
    override fun setYtJsCallbackHandler(ytJsCallbackHandler: YtJsCallbackHandler?) {
        if (ytJsCallbackHandler is HvmBaseJsCallbackHandler) {
            mYtJsCallbackHandler = ytJsCallbackHandler
        }
    }

    /**
     * Expects a shape such as {"url":"path","jsCallbackFunName":"cb","type":"...","data":{...}}.
     * Unparsable JSON, or a missing url or callback name, returns without any callback, so the
     * page never hears back.
     */
    @JavascriptInterface
    fun onAjaxRequest(ajaxParams: String?) {

        val jsObj = JsonUtil.jsonToBean(ajaxParams, JsonObject::class.java)
            ?: return// json 转js对象错误，直接返回

        val url: String = jsObj["url"]?.asString ?: return// url 未传
        val jsCallbackFunName = jsObj["jsCallbackFunName"]?.asString
            ?: return//请求成功后，回调js方法名未传，无法执行回调通知
        val type = jsObj["type"]?.asString
        val cacheRequest = jsObj["cacheRequest"]?.asString
        val loadingAnimation = jsObj["loadingAnimation"]?.asBoolean

        // A data value that is present but not a JSON object makes Gson's asJsonObject throw, so
        // no request is sent.
        val data = jsObj["data"]?.asJsonObject

        // 预加载的缓存key
        HvmWebViewUtil.createPreSortKey(url, type, data)

        ajaxRequestFromNative(
            url,
            data,
            type,
            loadingAnimation,
            jsCallbackFunName
        )

    }


    /**
     * Called only from onAjaxRequest, after the cache key for the same url, type and data has been
     * created.
     */
    private fun ajaxRequestFromNative(
        url: String?,
        data: JsonObject?,
        type: String?,
        loadingAnimation: Boolean?,
        jsCallbackFunName: String?
    ) {

        // The caller only rules out missing values, so empty strings are stopped here.
        if (url.isNullOrEmpty()) {
            return
        }
        if (jsCallbackFunName.isNullOrEmpty()) {
            return
        }

        // Loading is shown only for an explicit true, but both callbacks hide it regardless.
        if (loadingAnimation == true) {
            mYtJsCallbackHandler?.showLoading(true)
        }
        val request = ApiRequest.create()
        request.api(url)
        // Copies each top-level entry by its JSON kind: objects, arrays, strings, numbers and
        // booleans. JSON null entries match none of these branches and are dropped.
        data?.let {
            request.initData()
            for ((key, element) in it.entrySet()) {
                if (element.isJsonObject) {
                    request.addNotNullValue(key, element.asJsonObject)
                    continue
                }

                if (element.isJsonPrimitive) {
                    val jsonPrimitive = element.asJsonPrimitive
                    if (jsonPrimitive.isString) {
                        request.addNotNullValue(key, jsonPrimitive.asString)
                        continue
                    }
                    if (jsonPrimitive.isNumber) {
                        request.addNotNullValue(key, jsonPrimitive.asNumber)
                        continue
                    }
                    if (jsonPrimitive.isBoolean) {
                        request.addNotNullValue(key, jsonPrimitive.asBoolean)
                    }
                    continue
                }
                if (element.isJsonArray){
                    request.addNotNullValue(key, element.asJsonArray)
                }
            }
        }
        request.make()

        // 请求参数转成字符串表单数据
        val map = HashMap<String, String?>(request.size())
        // Each value is sent as its toString text, and a null value stays null in the form map.
        for (key in request.keySet()) {
            map[key] = request[key]?.toString()
        }

        // The page's url is appended to the base URL with no separator added, so it must already
        // carry any slash it needs.
        val baseUrl = EnvHelper.getInstance().envUtil.baseUrl
        ZalrerioRequestHelper.createRestfulRequestBuilder()
            .setUrl(baseUrl + url)
            .setHttpMethod(type)
            .addFormData(map)
            .onMainthread(false)
            .setMediaType("application/x-www-form-urlencoded; charset=utf-8")
            .setCallback(object : RestfulRequest.RestfulCallback<String>() {
                // For example, callback "cb" with response {"a":1} evaluates window.cb({"a":1});
                // delete window.cb. The response is inserted as raw text and must be a valid
                // script expression. Each callback name is usable once.
                override fun onSuccess(response: String, isCacheData: Boolean) {
                    mYtJsCallbackHandler?.hideLoading()
                    mYtJsCallbackHandler?.let {
                        // If the handler is no longer valid, the response is dropped without
                        // notice.
                        if (it.isValid()) {
                            try {
                                val javascriptCallback =
                                    String.format(
                                        "window.%s(%s); delete window.%s",
                                        jsCallbackFunName,
                                        response,
                                        jsCallbackFunName
                                    )
                                it.invokeJsCallback(javascriptCallback)
                            } catch (e: Exception) {
                                Logs.e("WebViewJsInterface", "error", e)
                                HiCrashReport.postCatchedException(e)
                            }
                        }
                    }
                }

                override fun onFailure(throwable: Throwable) {
                    mYtJsCallbackHandler?.hideLoading()
                    mYtJsCallbackHandler?.let {
                        if (it.isValid()) {
                            try {
                                // The page callback still runs, with an empty object, so page code
                                // waiting on it is released before the network error message is
                                // shown.
                                val response = "{}"
                                val javascriptCallback =
                                    String.format(
                                        "window.%s(%s); delete window.%s",
                                        jsCallbackFunName,
                                        response,
                                        jsCallbackFunName
                                    )
                                it.invokeJsCallback(javascriptCallback)
                                it.showError("亲，您的网络不太顺畅哦~")
                            } catch (e: Exception) {
                                Logs.e("WebViewJsInterface", "error", e)
                                HiCrashReport.postCatchedException(e)
                            }
                        }
                    }
                }
            })
            .build()
            .propose()

    }
}
