/*
 * Turns a ReqBuilder's settings into a request through the inherited executeCacheReq and converts
 * each JsonObject it emits into an HttpRes<T>. startRx is the core path: it passes the builder's
 * url plus api, params, headers, body fields and cache options, parses each emitted object with
 * parseResponse, then turns any response that isSuccessful rejects into an ApiException error.
 * start and startSync both go through startWithSpecialSchedulers, which adds the callback to the
 * inherited mCompositeDisposable and subscribes it to startRx on the given schedulers. The builder
 * is held by reference and its fields are read at each start call, so later builder changes affect
 * later starts.
 */
package com.yt.kit_rxhttp.http.req;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yt.kit_rxhttp.http.ApiException;
import com.yt.kit_rxhttp.http.res.HttpRes;
import com.yt.utils.GsonSingle;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;

import timber.log.Timber;

public class HttpReq<T> extends CachedReq {

    protected ReqBuilder<T> builder;

    public HttpReq(ReqBuilder<T> requestBuilder) {
        builder = requestBuilder;
    }

    public static <T> ReqBuilder<T> createReq() {
        return new ReqBuilder<T>();
    }

    /**
     * 创建一个可取消的请求，页面（Activity、Fragment） destroy的时候，会自动取消该请求
     */
    public static <T> ReqBuilder<T> createCancellableReq(LifecycleOwner lifecycleOwner) {
        ReqBuilder<T> requestBuilder = new ReqBuilder<T>();
        requestBuilder.cancelOnDestroy(lifecycleOwner);
        return requestBuilder;
    }

    public Flowable<HttpRes<T>> startRx(final Type type) {
        if (builder.lifecycleEvent != null && builder.lifecycleOwner != null) {
            // The owner and event are handed to the inherited cancel before the request is built;
            // both must be set, which cancelOnStop or cancelOnDestroy always does together.
            cancel(builder.lifecycleOwner, builder.lifecycleEvent);
        }

        // url and api are joined by plain concatenation, so any separator must already be in one
        // of them, e.g. a url ending in "/" plus api "user/info".
        return executeCacheReq(builder.url + builder.api, builder.params, builder.headers
                , builder.jsonReqBody, builder.jsonReqBodyStr, builder.jsonArrayReqBody
                , builder.postOrGet, builder.onlyCache, builder.forceRefresh, builder.cacheTime
                , builder.type
        ).map(new Function<JsonObject, HttpRes<T>>() {
            @Override
            public HttpRes<T> apply(JsonObject jsonObject) throws Exception {
                return parseResponse(jsonObject, type);
            }
        }).map(new Function<HttpRes<T>, HttpRes<T>>() {
            @Override
            public HttpRes<T> apply(HttpRes<T> tHttpRes) throws Exception {
                // A null result passes through; any other response that is not successful becomes
                // an ApiException error, which ReqCallback.onError maps to onFailed with the same
                // code and message.
                if (tHttpRes != null && !tHttpRes.isSuccessful()) {
                    throw new ApiException(tHttpRes.code, tHttpRes.message);
                }
                return tHttpRes;
            }
        });
    }

    /**
     * Same request as startRx but without parsing or the success check: the raw JsonObject is
     * emitted and no schedulers are applied.
     */
    public Flowable<JsonObject> startWithJsonRes() {
        if (builder.lifecycleEvent != null && builder.lifecycleOwner != null) {
            cancel(builder.lifecycleOwner, builder.lifecycleEvent);
        }

        return executeCacheReq(builder.url + builder.api, builder.params, builder.headers
                , builder.jsonReqBody, builder.jsonReqBodyStr, builder.jsonArrayReqBody
                , builder.postOrGet, builder.onlyCache, builder.forceRefresh, builder.cacheTime, builder.type);
    }

    /**
     * 异步执行
     */
    public void start(ReqCallback<T> callback) {
        // Subscribes on the io scheduler and delivers to the callback on the Android main thread.
        startWithSpecialSchedulers(Schedulers.io(), AndroidSchedulers.mainThread(), callback);
    }

    /**
     * 同步执行
     */
    public HttpRes<T> startSync(Type type) throws ApiException {
        // A one-element array lets the anonymous callback replace the result, since a local
        // captured by an inner class must be effectively final.
        final HttpRes[] httpResWrapper = new HttpRes[1];
        // Placeholder result: if neither callback method runs, the check below sees code -911 and
        // its generic message.
        HttpRes httpRes = new HttpRes();
        httpRes.code = -911;
        httpRes.message = "未知网络异常";
        httpRes.data = null;

        httpResWrapper[0] = httpRes;

        // Trampoline on both sides adds no thread switch here, so the callback is expected to have
        // written httpResWrapper before the check below reads it.
        startWithSpecialSchedulers(Schedulers.trampoline(), Schedulers.trampoline(),
                new ReqCallback<T>(type) {
                    @Override
                    public void onSuccess(HttpRes<T> response) {
                        httpResWrapper[0] = response;
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        Timber.d(Thread.currentThread().getName());
                        HttpRes httpRes = new HttpRes();
                        httpRes.code = code;
                        httpRes.message = message;
                        httpRes.data = null;

                        httpResWrapper[0] = httpRes;
                    }
                });

        // Failure is reported by throwing instead of returning, so a returned value has passed
        // isSuccessful; e.g. onFailed(-504, ...) after a ConnectException ends here as
        // ApiException(-504, ...).
        if (!httpResWrapper[0].isSuccessful()) {
            throw new ApiException(httpResWrapper[0].code, httpResWrapper[0].message);
        }

        return (HttpRes<T>) httpResWrapper[0];
    }

    public void startWithSpecialSchedulers(Scheduler subscribeScheduler
            , Scheduler observerScheduler, ReqCallback<T> callback) {
        if (callback == null || subscribeScheduler == null || observerScheduler == null) {
            throw new NullPointerException("params is null");
        }
        // The callback is itself a DisposableSubscriber, so adding it to the inherited composite
        // lets that composite dispose it.
        mCompositeDisposable.add(callback);

        // callback.type tells parseResponse what type to deserialize data into.
        startRx(callback.type)
                .subscribeOn(subscribeScheduler)
                .observeOn(observerScheduler)
                .subscribe(callback);
    }

    /**
     * Copies known top-level fields of the response into a new HttpRes, using defaults when a
     * field is absent. Only a missing code switches to -100 with a parse-error message; a missing
     * message, v or success becomes "", "" or false, and missing paging numbers become 0. data is
     * deserialized with the shared Gson adapter for type, and stays null when absent, JSON null or
     * the text "null". Example: {"code":200,"data":null} gives code 200 and null data, then,
     * unless allowResNull was set, code -100 with the empty-data message.
     */
    private HttpRes<T> parseResponse(JsonObject jsonObject, Type type) throws Exception {
        JsonElement codeEl = jsonObject.get("code");
        JsonElement messageEl = jsonObject.get("message");
        JsonElement successEl = jsonObject.get("success");

        JsonElement totalCountEl = jsonObject.get("totalCount");
        JsonElement totalPageEl = jsonObject.get("totalPage");
        JsonElement pageNoEl = jsonObject.get("pageNo");
        JsonElement pageSizeEl = jsonObject.get("pageSize");
        JsonElement extPageFieldEl = jsonObject.get("extPageField");
        JsonElement hasNextEl = jsonObject.get("hasNext");

        JsonElement vEl = jsonObject.get("v");

        JsonElement modelsEl = jsonObject.get("models");
        JsonElement dataEl = jsonObject.get("data");
        JsonElement fromCacheEl = jsonObject.get("fromCache");

        HttpRes<T> httpRes = new HttpRes();
        if (fromCacheEl != null) {
            httpRes.fromCache = fromCacheEl.getAsBoolean();
        }
        httpRes.code = codeEl == null ? -100 : codeEl.getAsInt();
        httpRes.message = messageEl == null || messageEl.isJsonNull() ? "" : messageEl.getAsString();
        if (httpRes.code == -100) {
            httpRes.message = "解析接口数据错误";
        }

        httpRes.success = successEl == null ? false : successEl.getAsBoolean();

        httpRes.totalCount = totalCountEl == null ? 0 : totalCountEl.getAsInt();
        httpRes.totalPage = totalPageEl == null ? 0 : totalPageEl.getAsInt();
        httpRes.pageNo = pageNoEl == null ? 0 : pageNoEl.getAsInt();
        httpRes.pageSize = pageSizeEl == null ? 0 : pageSizeEl.getAsInt();
        httpRes.extPageField = extPageFieldEl == null || extPageFieldEl.isJsonNull() ? null : extPageFieldEl.getAsString();
        httpRes.hasNext = hasNextEl == null ? false : hasNextEl.getAsBoolean();

        httpRes.v = vEl == null ? "" : vEl.getAsString();

        httpRes.models = modelsEl == null || modelsEl.isJsonNull() ? null : modelsEl.getAsJsonObject();
        // toString of any JSON null element renders "null", so the string check also catches null
        // elements that are not the JsonNull.INSTANCE singleton.
        if (dataEl == null || dataEl == JsonNull.INSTANCE || "null".equalsIgnoreCase(dataEl.toString())) {
            httpRes.data = null;
        } else {
            httpRes.data = (T) GsonSingle.gson().getAdapter(TypeToken.get(type)).fromJson(dataEl.toString());
        }

        // Only code 200 is checked, so an error code with empty data keeps its own code and
        // message.
        if (!builder.allowResNull && httpRes.code == 200 && httpRes.data == null) {
            httpRes.code = -100;
            httpRes.message = "接口返回数据为空";
        }

        return httpRes;
    }

}
