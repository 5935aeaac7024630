/*
 * Serves calls from page JavaScript. jsMethod forwards whole messages to HvmJsBridge.onJsCall.
 * onAjaxRequest parses an ajax description and may update the page's preload list. It then either
 * waits on a request preloaded in PreAjaxRespData or builds and sends a form request itself.
 * Results pass through AjaxCallback or the preload callback into answer, which calls the named
 * window function only while the host is an HvmBaseJsCallbackHandler that reports itself valid.
 * request shows the loading indicator and AjaxCallback hides it, both on the UI thread.
 */
package cn.zalrerio.vm.webview;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.zalrerio.vm.webview.pre.PreAjaxRequest;
import cn.zalrerio.vm.webview.pre.PreAjaxRespData;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yt.env.EnvHelper;
import com.yt.http.ApiRequest;
import com.yt.http.RestfulRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.kit.webview.YtJsCallbackHandler;
import com.yt.kit.webview.YtWebViewJsInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's JS interface: jsMethod runs the {@link HvmJsBridge} service named by the message's
 * func, and onAjaxRequest makes a page's API call natively, answering from a call preloaded for
 * the page when there is one.
 */
public class HvmBaseWebViewJsInterface extends YtWebViewJsInterface {

    /**
     * The name under which the fragment binds this interface by default.
     */
    public static final String JS_BRIDGE = "HvmJsBridge";

    @JavascriptInterface
    @Override
    public void jsMethod(String jsonStr) {
        HvmJsBridge.onJsCall(mYtJsCallbackHandler, jsonStr);
    }

    /**
     * {"url": api, "type": "POST"|"GET", "data": {...}, "jsCallbackFunName": f, "cacheRequest":
     * "true"|"false", "loadingAnimation": bool}: calls window.f(answer) with the raw answer, or
     * window.f({}) when the call fails. cacheRequest asks to preload (or no longer preload) this call
     * the next time the page opens.
     */
    @JavascriptInterface
    public void onAjaxRequest(String ajaxParams) {
        long startTime = System.currentTimeMillis();
        // Unparseable input, or a missing url or callback name, drops the call without any answer
        // to the page.
        JsonObject params = YtKitWebJsonUtil.jsonToBean(ajaxParams, JsonObject.class);
        if (params == null) {
            return;
        }
        String api = string(params, "url");
        String callback = string(params, "jsCallbackFunName");
        if (TextUtils.isEmpty(api) || TextUtils.isEmpty(callback)) {
            return;
        }
        String type = string(params, "type");
        JsonElement dataElement = params.get("data");
        // Only an object data field is used; an array or primitive counts as no data.
        JsonObject data = dataElement != null && dataElement.isJsonObject() ? dataElement.getAsJsonObject() : null;
        String cacheRequest = string(params, "cacheRequest");
        JsonElement loading = params.get("loadingAnimation");
        // loadingAnimation counts only when it is a JSON primitive that reads as true.
        boolean showLoading = loading != null && loading.isJsonPrimitive() && loading.getAsBoolean();

        YtJsCallbackHandler handler = mYtJsCallbackHandler;
        // Any non-empty cacheRequest updates the preload entry for the path of the host's URL:
        // "true" passes true, and every other value passes false.
        if (!TextUtils.isEmpty(cacheRequest) && handler instanceof HvmBaseJsCallbackHandler) {
            String page = Uri.parse(String.valueOf(((HvmBaseJsCallbackHandler) handler).getUrl())).getPath();
            HvmWebViewUtil.updateYtmsPagePreload("true".equals(cacheRequest), page, api, data, type);
        }

        // The preloaded call is found by a key built from api, type and data. If it did not
        // succeed, a fresh request is sent instead.
        PreAjaxRequest preloaded = PreAjaxRespData.INSTANCE.take(HvmWebViewUtil.createPreSortKey(api, type, data));
        if (preloaded != null) {
            preloaded.await((status, response) -> {
                if (status == PreAjaxRequest.Status.SUCCESS) {
                    answer(callback, response, false);
                } else {
                    request(api, type, data, callback, showLoading);
                }
            });
        } else {
            request(api, type, data, callback, showLoading);
        }
        // The recorded time covers only the dispatch, because answers arrive later on callbacks.
        jsStatistics(startTime, "onAjaxRequest");
    }

    private void request(String api, String type, JsonObject data, String callback, boolean showLoading) {
        YtJsCallbackHandler handler = mYtJsCallbackHandler;
        // The indicator is shown only when asked for and only while the host has an activity to
        // run it on.
        if (showLoading && handler instanceof HvmBaseJsCallbackHandler && handler.getActivity() != null) {
            handler.getActivity().runOnUiThread(() -> ((HvmBaseJsCallbackHandler) handler).showLoading(true));
        }
        ApiRequest request = ApiRequest.create();
        request.api(api);
        // Primitives are added as string, number or boolean, nested objects and arrays as
        // JsonElement, and JSON nulls are skipped. For example, {"id":3,"q":"a","f":null} adds
        // id=3 and q="a".
        if (data != null) {
            request.initData();
            for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
                JsonElement element = entry.getValue();
                if (element.isJsonPrimitive()) {
                    if (element.getAsJsonPrimitive().isString()) {
                        request.addNotNullValue(entry.getKey(), element.getAsString());
                    } else if (element.getAsJsonPrimitive().isNumber()) {
                        request.addNotNullValue(entry.getKey(), element.getAsNumber());
                    } else {
                        request.addNotNullValue(entry.getKey(), element.getAsBoolean());
                    }
                } else if (!element.isJsonNull()) {
                    request.addNotNullValue(entry.getKey(), element);
                }
            }
        }
        // Whatever the request holds after make() is copied into the string form, leaving out null
        // values.
        request.make();
        Map<String, String> form = new HashMap<>(request.size());
        for (String key : request.keySet()) {
            Object value = request.get(key);
            if (value != null) {
                form.put(key, value.toString());
            }
        }
        // An empty type defaults to POST. The URL is the environment's base URL followed by api,
        // and the callback runs off the main thread.
        ZalrerioRequestHelper.createRestfulRequestBuilder()
                .setUrl(EnvHelper.getInstance().getEnvUtil().getBaseUrl() + api)
                .setHttpMethod(TextUtils.isEmpty(type) ? "POST" : type)
                .addFormData(form)
                .onMainthread(false)
                .setMediaType("application/x-www-form-urlencoded; charset=utf-8")
                .setCallback(new AjaxCallback(callback, showLoading))
                .build()
                .propose();
    }

    private void answer(String callback, String response, boolean failed) {
        YtJsCallbackHandler handler = mYtJsCallbackHandler;
        // Answers are dropped when the host is not an HvmBaseJsCallbackHandler or is no longer
        // valid.
        if (!(handler instanceof HvmBaseJsCallbackHandler) || !((HvmBaseJsCallbackHandler) handler).isValid()) {
            return;
        }
        HvmBaseJsCallbackHandler page = (HvmBaseJsCallbackHandler) handler;
        // An empty response becomes {}, giving for callback f the script window.f({}); delete
        // window.f. Each callback function is therefore called once and then removed from window.
        String body = TextUtils.isEmpty(response) ? "{}" : response;
        page.invokeJsCallback(String.format("window.%s(%s); delete window.%s", callback, body, callback));
        // After the {} answer, a failed request also shows the error layer on the UI thread.
        if (failed && page.getActivity() != null) {
            page.getActivity().runOnUiThread(() -> page.showError("亲，您的网络不太顺畅哦~"));
        }
    }

    private static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        // Missing keys and JSON null give null; any other element is read as a string.
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private class AjaxCallback extends RestfulRequest.RestfulCallback<String> {
        private final String callback;
        private final boolean loading;

        AjaxCallback(String callback, boolean loading) {
            this.callback = callback;
            this.loading = loading;
        }

        @Override
        public void onSuccess(String response, boolean isCache) {
            // The indicator is hidden before answering, on both success and failure.
            hideLoading();
            answer(callback, response, false);
        }

        @Override
        public void onFailure(Throwable throwable) {
            hideLoading();
            answer(callback, null, true);
        }

        private void hideLoading() {
            YtJsCallbackHandler handler = mYtJsCallbackHandler;
            if (loading && handler instanceof HvmBaseJsCallbackHandler && handler.getActivity() != null) {
                handler.getActivity().runOnUiThread(() -> ((HvmBaseJsCallbackHandler) handler).hideLoading());
            }
        }
    }
}
