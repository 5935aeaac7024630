/*
 * Collects the settings of one request through chained setters and creates an HttpReq from them;
 * build, start, startRx, startSync and startWithSpecialSchedulers each wrap this builder in a new
 * HttpReq. The three body setters and postOrGet all write the shared type code, so the last of
 * them called decides how the body is sent. Params and headers start as null and are created on
 * the first add. The lifecycle owner and event are set in pairs by cancelOnStop or
 * cancelOnDestroy.
 */
package com.yt.kit_rxhttp.http.req;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yt.kit_rxhttp.http.ApiException;
import com.yt.kit_rxhttp.http.config.HttpConfig;
import com.yt.kit_rxhttp.http.res.HttpRes;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.TreeMap;

public class ReqBuilder<T> {

    /**
     * Only postOrGet changes this; the json body setters change type but leave it true.
     */
    boolean postOrGet = true;//默认为post请求，true用post请求，false用get请求

    /**
     * Codes 2, 4 and 6 come from the body setters and postOrGet resets to 0 or 1. E.g.
     * jsonReqBody(obj) then postOrGet(true) ends with type 0, while the reverse order ends with 2.
     */
    int type = 0;//默认为post方式提交表单数据，0表单参数，1get请求参数，2JSONObject参数，4原始json字符串，6jsonArray参数

    /**
     * Read from HttpConfig when the builder is constructed, so a later change of the base url does
     * not reach existing builders.
     */
    String url = HttpConfig.getBaseUrl();
    String api = "";
    /**
     * A TreeMap, so params are kept in key order.
     */
    TreeMap<String, String> params = null;
    HashMap<String, String> headers = null;

    JsonObject jsonReqBody;
    String jsonReqBodyStr;
    JsonArray jsonArrayReqBody;

    boolean onlyCache = false;
    boolean forceRefresh = false;
    /**
     * Passed unchanged to executeCacheReq together with onlyCache and forceRefresh; stays 0 unless
     * cacheTime is called.
     */
    int cacheTime = 0;

    boolean allowResNull = false;//是否允许返回为空, 默认不允许

    LifecycleOwner lifecycleOwner = null;//设定生命周期感知对象
    Lifecycle.Event lifecycleEvent = null;//生命周期感知事件， 达到对应事件后会自动取消请求

    public ReqBuilder() {
    }

    public ReqBuilder<T> url(String url) {
        this.url = url;
        return this;
    }

    public ReqBuilder<T> api(String api) {
        this.api = api;
        return this;
    }

    public ReqBuilder<T> jsonReqBody(JsonObject jsonObject) {
        jsonReqBody = jsonObject;
        this.type = 2;
        return this;
    }

    public ReqBuilder<T> jsonReqBodyStr(String jsonStr) {
        jsonReqBodyStr = jsonStr;
        this.type = 4;
        return this;
    }

    public ReqBuilder<T> jsonArrayReqBody(JsonArray jsonArray) {
        jsonArrayReqBody = jsonArray;
        this.type = 6;
        return this;
    }

    public ReqBuilder<T> setParams(TreeMap<String, String> params) {
        // Stores the caller's map itself, so later add calls write into that map, and null clears
        // all params.
        this.params = params;
        return this;
    }

    public ReqBuilder<T> addParams(TreeMap<String, String> params) {
        // Null or empty input is a no-op and leaves params null if it was; a key already present
        // takes the new value.
        if (params == null || params.isEmpty()) {
            return this;
        }

        if (this.params == null) {
            this.params = new TreeMap<>();
        }

        this.params.putAll(params);

        return this;
    }

    public ReqBuilder<T> addParam(String key, String value) {
        // An empty or null key is ignored, but a null value is stored; addNonNullParam skips it
        // instead.
        if (TextUtils.isEmpty(key)) {
            return this;
        }

        if (this.params == null) {
            this.params = new TreeMap();
        }

        this.params.put(key, value);
        return this;
    }

    /**
     * 值为 非空才添加
     */
    public ReqBuilder<T> addNonNullParam(String key, String value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            this.addParam(key, value);
        }
        return this;
    }

    public ReqBuilder<T> setHeaders(HashMap<String, String> headers) {
        // Like setParams, keeps the caller's map, which later addHeader calls then modify.
        this.headers = headers;
        return this;
    }

    public ReqBuilder<T> addHeaders(HashMap<String, String> headers) {
        if (headers == null || headers.isEmpty()) {
            return this;
        }

        if (this.headers == null) {
            this.headers = new HashMap<>();
        }

        this.headers.putAll(headers);

        return this;
    }

    public ReqBuilder<T> addHeader(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return this;
        }

        if (this.headers == null) {
            this.headers = new HashMap<>();
        }

        this.headers.put(key, value);
        return this;
    }

    public ReqBuilder<T> postOrGet(boolean postOrGet) {
        this.postOrGet = postOrGet;
        // Overwrites any body type set earlier, so call this before a body setter.
        this.type = postOrGet ? 0 : 1;
        return this;
    }

    /**
     * 只有内容在缓存中才返回
     */
    public ReqBuilder<T> onlyCache(boolean onlyCache) {
        this.onlyCache = onlyCache;
        return this;
    }

    /**
     * 强制刷新数据
     */
    public ReqBuilder<T> forceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
        return this;
    }

    /**
     * 指定缓存时间
     */
    public ReqBuilder<T> cacheTime(int cacheSecs) {
        this.cacheTime = cacheSecs;
        return this;
    }

    public ReqBuilder<T> allowResNull(boolean allowResNull) {
        this.allowResNull = allowResNull;
        return this;
    }

    /**
     * 给出生命周期感知对象，在 onStop 时会执行自动取消请求
     */
    public ReqBuilder<T> cancelOnStop(LifecycleOwner lifecycleOwner) {
        // A null owner keeps any previously set owner and event; a later cancelOnStop or
        // cancelOnDestroy replaces both.
        if (lifecycleOwner == null) {
            return this;
        }

        this.lifecycleOwner = lifecycleOwner;
        this.lifecycleEvent = Lifecycle.Event.ON_STOP;

        return this;
    }

    /**
     * 给出生命周期感知对象，在 onDestroy 时会执行自动取消请求
     */
    public ReqBuilder<T> cancelOnDestroy(LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner == null) {
            return this;
        }

        this.lifecycleOwner = lifecycleOwner;
        this.lifecycleEvent = Lifecycle.Event.ON_DESTROY;

        return this;
    }

    public HttpReq<T> build() {
        return new HttpReq<T>(this);
    }

    /**
     * 异步执行
     */
    public void start(ReqCallback<T> callback) {
        // Each start method wraps this builder in a fresh HttpReq, so one builder can start
        // several requests.
        new HttpReq<T>(this).start(callback);
    }

    /**
     * 异步执行
     */
    public Flowable<HttpRes<T>> startRx(Type type) {
        return new HttpReq<T>(this).startRx(type);
    }

    /**
     * 同步执行
     */
    public HttpRes<T> startSync(Type type) throws ApiException {
        return new HttpReq<T>(this).startSync(type);
    }

    public void startWithSpecialSchedulers(Scheduler subscribeScheduler, Scheduler observerScheduler
            , ReqCallback<T> callback) {
        new HttpReq<T>(this).startWithSpecialSchedulers(subscribeScheduler, observerScheduler
                , callback);
    }

}
