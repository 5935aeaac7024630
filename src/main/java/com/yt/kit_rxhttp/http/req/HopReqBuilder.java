/*
 * Collects a hop call's settings in mutable fields and turns them into a ReqBuilder only when
 * build or a start method runs, so later setters still count on a reused builder. Every parameter
 * method adds to or replaces one JsonObject, whose text HopParams.make wraps together with the api
 * into the form fields. Each start picks its own answer type R, independent of T.
 */
package com.yt.kit_rxhttp.http.req;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.yt.http.HopParams;
import com.yt.kit_rxhttp.http.ApiException;
import com.yt.kit_rxhttp.http.res.HttpRes;
import com.yt.simple_network_lib.retrofit.config.PageModel;
import com.yt.utils.GsonSingle;

import io.reactivex.Flowable;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Builds a hop call for the rx stack: parameters go into the data JSON, and the form of
 * HopParams (api, data, common fields, sign) is posted to the base URL + api through HttpReq.
 * The answer type is given per start, so one builder serves any response model.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class HopReqBuilder<T> {

    private String api = "";
    // Adding the same key again replaces the earlier value. data() swaps in a whole new object,
    // dropping params added before it; params added after it go into the new one.
    private JsonObject data = new JsonObject();
    private boolean postOrGet = true;
    private boolean onlyCache;
    private int cacheTime;
    private boolean allowResNull;
    private LifecycleOwner lifecycleOwner;
    private Lifecycle.Event lifecycleEvent;

    public HopReqBuilder() {
    }

    public HopReqBuilder<T> api(String api) {
        this.api = api;
        return this;
    }

    /** A null value is sent as JSON null. */
    public HopReqBuilder<T> addParam(String key, Object value) {
        // Values that are not JSON are turned into a tree by the shared Gson, so addParam("id", 5)
        // adds "id":5.
        data.add(key, value == null ? JsonNull.INSTANCE
                : value instanceof JsonElement ? (JsonElement) value : GsonSingle.gson().toJsonTree(value));
        return this;
    }

    /** A null value is left out. */
    public HopReqBuilder<T> addNonNullParam(String key, Object value) {
        return value == null ? this : addParam(key, value);
    }

    public HopReqBuilder<T> addParams(Map<String, ?> params) {
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                addParam(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    /** Replaces the data JSON with a JsonObject or a bean's JSON. */
    public HopReqBuilder<T> data(Object data) {
        JsonElement element = data == null ? null
                : data instanceof JsonElement ? (JsonElement) data : GsonSingle.gson().toJsonTree(data);
        // A value that does not become a JSON object, such as a list, a string or null, leaves an
        // empty data object.
        this.data = element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        return this;
    }

    /** The JSON object is sent as the data field. */
    public HopReqBuilder<T> jsonReqBody(JsonObject jsonObject) {
        return data(jsonObject);
    }

    /** Asks for the page after the given one; null asks for page 1. */
    public HopReqBuilder<T> setPageModel(PageModel pageModel) {
        // For example, a model with pageNo 2 asks for pageNo 3. pageSize is sent only when
        // positive, and extPageField only when set; null asks for page 1 alone.
        data.addProperty("pageNo", pageModel == null ? 1 : pageModel.pageNo + 1);
        if (pageModel != null && pageModel.pageSize > 0) {
            data.addProperty("pageSize", pageModel.pageSize);
        }
        if (pageModel != null && pageModel.extPageField != null) {
            data.addProperty("extPageField", pageModel.extPageField);
        }
        return this;
    }

    public HopReqBuilder<T> postOrGet(boolean postOrGet) {
        this.postOrGet = postOrGet;
        return this;
    }

    public HopReqBuilder<T> cacheTime(int cacheSecs) {
        this.cacheTime = cacheSecs;
        return this;
    }

    public HopReqBuilder<T> onlyCache(boolean onlyCache) {
        this.onlyCache = onlyCache;
        return this;
    }

    public HopReqBuilder<T> allowResNull(boolean allowResNull) {
        this.allowResNull = allowResNull;
        return this;
    }

    // A null owner keeps any earlier choice. Only one owner and event are kept, so the later of
    // cancelOnStop and cancelOnDestroy wins.
    public HopReqBuilder<T> cancelOnStop(LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner != null) {
            this.lifecycleOwner = lifecycleOwner;
            this.lifecycleEvent = Lifecycle.Event.ON_STOP;
        }
        return this;
    }

    public HopReqBuilder<T> cancelOnDestroy(LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner != null) {
            this.lifecycleOwner = lifecycleOwner;
            this.lifecycleEvent = Lifecycle.Event.ON_DESTROY;
        }
        return this;
    }

    public HttpReq<T> build() {
        return new HttpReq<T>(reqBuilder());
    }

    public <R> void start(ReqCallback<R> callback) {
        // Each start builds a fresh HttpReq from the current fields, typed by the callback's R
        // rather than T.
        new HttpReq<R>(reqBuilder()).start(callback);
    }

    public <R> Flowable<HttpRes<R>> startRx(Type type) {
        return new HttpReq<R>(reqBuilder()).startRx(type);
    }

    public <R> Flowable<HttpRes<R>> startRx(Class<R> clazz) {
        return startRx((Type) clazz);
    }

    public HttpRes<T> startSync(Type type) throws ApiException {
        // Unlike start and startRx, this goes through build(), so the result is typed by T.
        return build().startSync(type);
    }

    private ReqBuilder reqBuilder() {
        ReqBuilder builder = new ReqBuilder();
        builder.api = api;
        // The data text is taken now, so params added after a start only affect later starts.
        builder.params = HopParams.make(api, data.toString(), null);
        builder.postOrGet = postOrGet;
        // These values match the codes CachedReq.send reads: 1 sends a GET and 0 a form POST.
        builder.type = postOrGet ? 0 : 1;
        builder.onlyCache = onlyCache;
        builder.cacheTime = cacheTime;
        builder.allowResNull = allowResNull;
        builder.lifecycleOwner = lifecycleOwner;
        builder.lifecycleEvent = lifecycleEvent;
        return builder;
    }
}
