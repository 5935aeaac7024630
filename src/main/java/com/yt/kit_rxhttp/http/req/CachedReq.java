/*
 * Runs a request through a Retrofit interface built on HttpRetrofit and, when caching is asked
 * for, puts a two-level cache in front of it: HttpMemCache first, then HttpDb. executeCacheReq
 * builds the cache key and the network Flowable, whose map step stores good answers. It defers the
 * cache lookup to subscription time. send chooses a GET, a JSON-body POST or a form POST from
 * postOrGet and type. cancel ties disposal of mCompositeDisposable to a lifecycle event.
 */
package com.yt.kit_rxhttp.http.req;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yt.kit_rxhttp.http.HttpRetrofit;
import com.yt.kit_rxhttp.http.cache.HttpCache;
import com.yt.kit_rxhttp.http.cache.HttpDb;
import com.yt.kit_rxhttp.http.cache.HttpMemCache;
import com.yt.kit_rxhttp.http.util.HttpUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import timber.log.Timber;

/**
 * Sends a request through HttpRetrofit and answers its JSON object. With a cache time (seconds) an
 * unexpired cached answer, marked "fromCache", is used instead of the network, and a code-200
 * answer is stored in memory and in HttpDb; onlyCache also takes an expired entry; forceRefresh
 * skips the cached one.
 */
public class CachedReq {

    /**
     * cancel disposes every subscription added here at once; anything added after disposal is
     * disposed straight away.
     */
    protected final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    interface Api {
        @FormUrlEncoded
        @POST
        Flowable<JsonObject> postForm(@Url String url, @FieldMap Map<String, String> fields, @HeaderMap Map<String, String> headers);

        @POST
        Flowable<JsonObject> postBody(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

        @GET
        Flowable<JsonObject> get(@Url String url, @QueryMap Map<String, String> query, @HeaderMap Map<String, String> headers);
    }

    /** Disposes this request's subscriptions when the owner reaches the event. */
    protected void cancel(final LifecycleOwner owner, final Lifecycle.Event event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // a lifecycle takes observers on the main thread only
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    cancel(owner, event);
                }
            });
            return;
        }
        // The observer waits for the one given event. It then disposes the subscriptions and
        // removes itself, so it acts only once.
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event current) {
                if (current == event) {
                    mCompositeDisposable.dispose();
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
    }

    protected Flowable<JsonObject> executeCacheReq(String url, TreeMap<String, String> params, HashMap<String, String> headers,
                                                   JsonObject jsonReqBody, String jsonReqBodyStr, JsonArray jsonArrayReqBody,
                                                   boolean postOrGet, final boolean onlyCache, boolean forceRefresh,
                                                   final int cacheTime, int type) {
        // Caching is on with a positive cache time, or with onlyCache even when cacheTime is 0.
        final boolean useCache = cacheTime > 0 || onlyCache;
        // The key is the URL-and-params key, then the type digit, then the body for JSON types 2,
        // 4 and 6. Two posts to one URL with different bodies therefore get separate entries. Type
        // 0 only appends "0".
        final String key = HttpUtil.urlKey(url, params) + type
                + (type == 2 ? jsonReqBody : type == 4 ? jsonReqBodyStr : type == 6 ? jsonArrayReqBody : "");
        final Flowable<JsonObject> network = send(url, params, headers, jsonReqBody, jsonReqBodyStr,
                jsonArrayReqBody, postOrGet, type).map(new Function<JsonObject, JsonObject>() {
            @Override
            public JsonObject apply(JsonObject json) {
                // Only answers with code 200 are stored. The expiry is now + cacheTime·1000, and
                // the long literal keeps the product from overflowing int: cacheTime 60 expires
                // 60000 ms later. With onlyCache and cacheTime 0 the entry is already expired when
                // saved, but onlyCache reads still accept it.
                if (useCache && json.has("code") && json.get("code").getAsInt() == 200) {
                    HttpCache cache = new HttpCache(key, json.toString(), System.currentTimeMillis() + cacheTime * 1000L);
                    HttpMemCache.getInstance().saveCache(key, cache);
                    try {
                        // A database failure is only logged; the memory copy is already saved and
                        // the answer still goes downstream.
                        HttpDb.getInstance().httpCacheDao().saveCache(cache);
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
                return json;
            }
        });
        // forceRefresh skips the lookup, but the map step above still stores the fresh answer when
        // caching is on.
        if (!useCache || forceRefresh) {
            return network;
        }
        // The lookup runs anew on each subscription, so a retry or a later subscribe sees the
        // cache as it is then, not as it was when the Flowable was built.
        return Flowable.defer(new Callable<Flowable<JsonObject>>() {
            @Override
            public Flowable<JsonObject> call() {
                // Memory is tried first and then the database. A database hit is not copied back
                // into memory here.
                HttpCache cache = HttpMemCache.getInstance().getCache(key);
                if (cache == null) {
                    try {
                        cache = HttpDb.getInstance().httpCacheDao().getCache(key);
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
                // onlyCache accepts an expired entry. When no entry exists at all, even onlyCache
                // falls back to the network.
                if (cache != null && (onlyCache || cache.expireTime > System.currentTimeMillis())) {
                    JsonObject json = JsonParser.parseString(cache.data).getAsJsonObject();
                    // The parsed copy gets the flag, so the caller can tell a cached answer from a
                    // network one.
                    json.addProperty("fromCache", true);
                    return Flowable.just(json);
                }
                return network;
            }
        });
    }

    private static Flowable<JsonObject> send(String url, TreeMap<String, String> params, HashMap<String, String> headers,
                                             JsonObject jsonReqBody, String jsonReqBodyStr, JsonArray jsonArrayReqBody,
                                             boolean postOrGet, int type) {
        Api api = HttpRetrofit.getInstance().getRetrofit().create(Api.class);
        // Params with null values are dropped before sending; the TreeMap keeps the rest sorted by
        // key.
        Map<String, String> fields = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    fields.put(entry.getKey(), entry.getValue());
                }
            }
        }
        Map<String, String> headerMap = headers == null ? new HashMap<String, String>() : headers;
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        // A GET whenever postOrGet is false or type is 1, with the params sent as the query.
        if (!postOrGet || type == 1) {
            return api.get(url, fields, headerMap);
        } else if (type == 2) {
            // String.valueOf turns a null body into the text "null" rather than failing.
            return api.postBody(url, RequestBody.create(json, String.valueOf(jsonReqBody)), headerMap);
        } else if (type == 4) {
            return api.postBody(url, RequestBody.create(json, String.valueOf(jsonReqBodyStr)), headerMap);
        } else if (type == 6) {
            return api.postBody(url, RequestBody.create(json, String.valueOf(jsonArrayReqBody)), headerMap);
        }
        // Any other type, such as 0, posts the params as a URL-encoded form.
        return api.postForm(url, fields, headerMap);
    }
}
