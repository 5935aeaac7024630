package com.yt.http;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yt.kit_rxhttp.http.config.HttpConfig;
import com.yt.simple_network_lib.retrofit.config.PageModel;
import com.yt.util.BackgroundExecutor;
import com.yt.utils.JsonUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Response;

/**
 * A hop API call: posts the form of {@link HopParams} (api, data JSON, refPage, common fields,
 * sign) to base URL + api and parses the answer into the callback's type, usually
 * BaseResponse&lt;X&gt;. An envelope code other than 200 first goes to the handler registered for
 * it in {@link HopCodeRegistry}; unless that handler says no, the callback's onFailure gets the
 * answer's message.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class HopRequest<T> extends BaseRequest<T> {

    private String api = "";
    private String baseUrl;
    private String refPage;
    private JsonObject data = new JsonObject();

    /** Starts the request description; everything else is set on the returned body. */
    public RequestBody api(String api) {
        this.api = api;
        return new RequestBody();
    }

    /** A refused answer's message, also for callers that show toString(). */
    private static final class Refusal extends Throwable {
        Refusal(String message) {
            super(message);
        }

        @Override
        public String toString() {
            return getMessage();
        }
    }

    private static JsonElement toJson(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        return value instanceof JsonElement ? (JsonElement) value : JsonUtil.getGson().toJsonTree(value);
    }

    /**
     * The request being described; createBody (or propose) fixes its form.
     */
    public class RequestBody {

        private ILocalCache localCache;
        private ResponseCallback<T> callback;
        private String cachedKey;

        public RequestBody setBaseUrl(String baseUrl) {
            HopRequest.this.baseUrl = baseUrl;
            return this;
        }

        public RequestBody setRefPage(String refPage) {
            HopRequest.this.refPage = refPage;
            return this;
        }

        public RequestBody onMainThread() {
            onMainThread = true;
            handler = new Handler(Looper.getMainLooper());
            return this;
        }

        public RequestBody asPostMethod() {
            method = "POST";
            return this;
        }

        public RequestBody cancelRequestOnStop(LifecycleOwner owner) {
            cancelOnStop(owner);
            return this;
        }

        public RequestBody cancelRequestOnStop(LifecycleOwner owner, LifeCycleFlag flag) {
            lifeCycleFlag = flag;
            cancelOnStop(owner);
            return this;
        }

        /** A null value is left out. */
        public RequestBody addNonNullableData(String key, Object value) {
            return value == null ? this : addNullableData(key, value);
        }

        /** A null value is sent as JSON null. */
        public RequestBody addNullableData(String key, Object value) {
            data.add(key, toJson(value));
            return this;
        }

        /** Replaces the business data with a JsonObject or a bean's JSON. */
        public RequestBody data(Object value) {
            JsonElement element = toJson(value);
            data = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            return this;
        }

        /** Asks for the page after the given one; null asks for page 1. */
        public RequestBody setPageModel(PageModel pageModel) {
            data.addProperty("pageNo", pageModel == null ? 1 : pageModel.pageNo + 1);
            if (pageModel != null && pageModel.pageSize > 0) {
                data.addProperty("pageSize", pageModel.pageSize);
            }
            if (pageModel != null && pageModel.extPageField != null) {
                data.addProperty("extPageField", pageModel.extPageField);
            }
            return this;
        }

        /** Fixes the form (api, data, refPage, common fields, sign) and the URL. */
        public RequestBody createBody() {
            url = (baseUrl == null ? HttpConfig.getBaseUrl() : baseUrl) + api;
            headers = Headers.of();
            cachedTag = api;
            cachedKey = data.toString();
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : HopParams.make(api, cachedKey, refPage).entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            okhttpBody = form.build();
            return this;
        }

        public RequestBody createRequest() {
            return createBody();
        }

        /**
         * With a cache the last stored answer is delivered first (as a cached success); a network
         * answer then arrives with the flag true only when it differs from the stored one.
         */
        public RequestBody setCacheHandler(ILocalCache localCache) {
            this.localCache = localCache;
            return this;
        }

        public RequestBody setCallback(ResponseCallback<?> callback) {
            this.callback = (ResponseCallback<T>) callback;
            return this;
        }

        public void propose(ResponseCallback<?> callback) {
            setCallback(callback).propose();
        }

        public void propose() {
            if (okhttpBody == null) {
                createBody();
            }
            asyncOkhttpRequest(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (!call.isCanceled()) {
                        failureWrapper(callback, e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        handleHttpError(response, callback, null);
                        return;
                    }
                    try {
                        onAnswer(response.body().string());
                    } catch (Exception e) {
                        failureWrapper(callback, e);
                    }
                }
            });
            if (localCache != null) {
                final ILocalCache cache = localCache;
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        String cached = cache.getCache(cachedTag, cachedKey);
                        if (cached != null && callback != null) {
                            try {
                                cachedWrapper(callback, parseResponse(cached, callback.getResponseType()));
                            } catch (Exception ignored) {
                                // an unreadable stored answer is skipped
                            }
                        }
                    }
                }, cachedTag, "");
            }
        }

        public <R> R execute(Type type) throws IOException {
            if (okhttpBody == null) {
                createBody();
            }
            Response response = syncOkhttpRequest();
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("http error,code is: " + response.code());
                }
                return (R) parseResponse(response.body().string(), type);
            } finally {
                response.close();
                cancelRequest();
            }
        }

        private void onAnswer(String body) throws IOException {
            JsonElement root = JsonParser.parseString(body);
            JsonElement code = root.isJsonObject() ? root.getAsJsonObject().get("code") : null;
            boolean refused = code != null && code.isJsonPrimitive() && code.getAsInt() != 200;
            if (refused) {
                IHopCodeHandler hopCodeHandler = HopCodeRegistry.HOP_CODE_HANDLER.get(code.getAsInt());
                JsonElement message = root.getAsJsonObject().get("message");
                String text = message == null || message.isJsonNull() ? "" : message.getAsString();
                if (hopCodeHandler != null && !hopCodeHandler.handleHopCode(code.getAsInt(), text)) {
                    cancelRequest();
                    return;
                }
                if (callback != null) {
                    failureWrapper(callback, new Refusal(text));
                    return;
                }
            }
            if (callback == null) {
                cancelRequest();
                return;
            }
            T result = parseResponse(body, callback.getResponseType());
            boolean changed = false;
            if (localCache != null) {
                changed = !body.equals(localCache.getCache(cachedTag, cachedKey));
                if (changed) {
                    saveCacheWrapper(localCache, body, cachedTag, cachedKey);
                }
            }
            // The flag tells callers the answer is fresh (they show it when true): with a cache it is
            // false for an answer unchanged since the stored one
            successWrapper(callback, result, localCache == null || changed);
        }
    }
}
